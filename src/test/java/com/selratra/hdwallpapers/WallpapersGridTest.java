/*
 * Drives the WallpapersGrid screen through Robolectric. Each test opens it with a category and a
 * list URL as intent extras and waits for the asynchronous load. It then checks one of four
 * things: the listed ids, like hearts and viewer intent; the failure views and dialog on a refused
 * connection; retry after a server error; or the interstitial on back.
 */
package com.selratra.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.favorites.AdGate;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WallpapersGridTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume before returning, so the load
     * has been started when a test begins waiting.
     */
    private WallpapersGrid open(String category, String url) {
        Intent intent = new Intent(app(), WallpapersGrid.class)
                .putExtra("category", category).putExtra("url", url);
        return Robolectric.buildActivity(WallpapersGrid.class, intent).setup().get();
    }

    @Test
    public void showsTheCategoryAndOpensTheViewer() {
        // Written before the screen opens, so id 4 already counts as liked when the items bind; 13
        // is not among the Cars ids.
        prefs().edit().putString("Liked_IDs", "4,13").commit();
        WallpapersGrid grid = open("Cars", "http://api.example/10K_HD_New/V3/10k_hd_read_all.php");
        assertEquals("Cars Wallpapers", grid.getActionBar().getTitle());
        waitForItems(grid.gridView);
        // The category filter leaves ids 3 and 4, in that order, which fixes which position is
        // which below.
        assertEquals(Arrays.asList("3", "4"), grid.ids);
        // Position 0 is id 3, absent from the liked list, so it gets the plain heart; position 1
        // is id 4.
        assertEquals(R.drawable.like, heart(grid.gridView, 0));
        assertEquals(R.drawable.liked, heart(grid.gridView, 1));

        Intent viewer = tapItem(grid.gridView, 1);
        assertEquals(ImageViewerPort.class.getName(), viewer.getComponent().getClassName());
        assertEquals("4", viewer.getStringExtra("id"));
        assertEquals("Cars", viewer.getStringExtra("category"));
        assertEquals("C004", viewer.getStringExtra("image_name"));
        assertEquals("DO", viewer.getStringExtra("host"));
    }

    @Test
    public void aRefusedConnectionOffersRetryAndSettings() {
        // Port 9 is not one the backend binds (only 80 and 443), so the request fails to connect
        // instead of getting an error status.
        WallpapersGrid grid = open("Cars", "http://api.example:9/10K_HD_New/V3/10k_hd_read_all.php");
        waitFor(() -> grid.failedText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.retryButton.getVisibility());
        assertEquals("No Internet", shadowOf(dialog()).getTitle().toString());

        // The positive button is the settings choice and starts the Wi-Fi network picker.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(grid).getNextStartedActivity().getAction());

        // Hidden by hand, so the wait below can pass only if the negative button loads again and
        // fails again.
        grid.failedText.setVisibility(View.INVISIBLE);
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> grid.failedText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aServerErrorShowsRetryAndRetryLoadsAgain() {
        // While set, every request gets a 500, so the first load fails and shows retry.
        server.failing = true;
        WallpapersGrid grid = open("Nature", "http://api.example/10K_HD_New/V3/10k_hd_read_all.php");
        waitFor(() -> grid.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.failedText.getVisibility());

        // Cleared before the click so the retry succeeds; Nature holds ids 1 and 2.
        server.failing = false;
        grid.retryButton.performClick();
        waitForItems(grid.gridView);
        assertEquals(Arrays.asList("1", "2"), grid.ids);
    }

    @Test
    public void backShowsTheLoadedInterstitialAndFinishes() {
        WallpapersGrid grid = open("Nature", "http://api.example/10K_HD_New/V3/10k_hd_read_all.php");
        // The interstitial arrives asynchronously, and back is pressed only once it is there.
        waitFor(() -> grid.interstitialAd != null);
        // Non-zero counts, so the asserts below prove the back press resets them.
        AdGate.viewCount = 4;
        AdGate.errorCount = 2;

        grid.onBackPressed();
        assertNull(grid.interstitialAd);
        assertEquals(0, AdGate.viewCount);
        assertEquals(0, AdGate.errorCount);
        // Only the range 2 to 5, inclusive, is checked, not an exact value.
        assertTrue(AdGate.threshold >= 2 && AdGate.threshold <= 5);
        assertTrue(grid.isFinishing());
    }
}
