package c.c.b.a.a;

/**
 * Stand-in for the mobile ads SDK's AdRequest (minified name).
 */
public class e {
    public e(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
