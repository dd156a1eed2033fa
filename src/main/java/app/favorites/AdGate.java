/*
 * Keeps static counters shared by every instance that decide when an ad is due, and saves the view
 * count to shared preferences. Call resetThreshold to start a cycle before relying on
 * shouldShowAd.
 */
package app.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class AdGate {
    public Context context;
    public static Random random = new Random();
    public static int viewCount;
    public static int threshold;
    public PreferenceStore store;
    public static int dismissCount = 0;
    public static int errorCount = 0;

    public AdGate(Context ctx) {
        context = ctx;
        store = new PreferenceStore(context);
    }

    // Picks how many views (2 to 5) must pass before the next ad
    public static void resetThreshold() {
        threshold =  random.nextInt(4) + 2;
        viewCount = 0;
    }

    public static boolean shouldShowAd() {
        // Any one condition is enough: with threshold 3, the third counted view returns true even
        // when dismissCount and errorCount are 0.
        return viewCount >= threshold || dismissCount >= 3 || errorCount >= 3;
    }

    public void saveViewed() {
        store.viewedActivities = viewCount;
        SharedPreferences.Editor editor = store.sharedPreferences.edit();
        editor.putInt("Viewed_Activities", viewCount);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
