package c.c.b.a.a.v;

/**
 * Stand-in for the mobile ads SDK's OnInitializationCompleteListener (minified name).
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
