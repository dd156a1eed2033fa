package c.c.b.a.a;

/**
 * Stand-in for the mobile ads SDK's AdError (minified name).
 */
public class a_2 {
}
