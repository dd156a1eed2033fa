package c.c.b.a.a.x;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.c.b.a.a.e;
import c.c.b.a.a.j;

/**
 * Stand-in for the mobile ads SDK's InterstitialAd (minified name). There is no ad service here:
 * every load delivers a blank ad, and showing it reports it shown and then dismissed.
 */
public class a_2 {
    public j callback;

    /** Loads an ad; the callback gets it once the current work on the main thread is done. */
    public static void a(Context context, String adUnitId, e request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(new a_2());
            }
        });
    }

    public void a(j callback) {
        this.callback = callback;
    }

    /** Shows the ad. */
    public void a(Activity activity) {
        if (callback != null) {
            callback.b();
            callback.a();
        }
    }
}
