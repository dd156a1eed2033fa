package c.b.a;

import android.content.Context;

/**
 * Stand-in for Glide's entry class (minified name).
 */
public class b_2 {
    /** The request manager for context. */
    public static k b(Context context) {
        return new k(context);
    }
}
