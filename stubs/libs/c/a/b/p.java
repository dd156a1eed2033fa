package c.a.b;

/**
 * Stand-in for Volley's Response (minified name): its two listener types.
 */
public class p {
    /** Receives a parsed response. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Receives an error. */
    public interface a_2 {
        void a(t error);
    }
}
