package c.c.b.a.a.v;

/**
 * Stand-in for the mobile ads SDK's InitializationStatus (minified name).
 */
public class b_2 {
}
