package b.g.e;

import android.content.Context;

/**
 * Stand-in for the core library's ContextCompat (minified name).
 */
public class a_2 {
    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
