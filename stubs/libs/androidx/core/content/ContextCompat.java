package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for the core library's ContextCompat.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
