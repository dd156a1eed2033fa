package c.c.b.a.a;

/**
 * Stand-in for the mobile ads SDK's LoadAdError (minified name).
 */
public class k extends a_2 {
}
