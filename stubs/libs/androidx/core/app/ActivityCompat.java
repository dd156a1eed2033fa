/*
 * Both calls go straight to the Activity, without the core library's SDK-version checks.
 */
package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for the core library's ActivityCompat.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
