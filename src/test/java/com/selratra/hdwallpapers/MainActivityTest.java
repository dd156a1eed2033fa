/*
 * Checks the launcher screen: its toolbar title, seven tabs that open on Recent, the view count
 * kept in preferences and AdGate, the offline dialog, the rating prompt on back with its decline
 * counter, and the options menu. Each test starts MainActivity fresh through AppTest, whose setup
 * empties the caches and zeroes the AdGate counters. The expected values are read back from the
 * Robolectric shadows and the shared preferences.
 */
package com.selratra.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import app.favorites.AdGate;
import app.favorites.PopularFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    /**
     * Expected titles in strip order; each index is also the ViewPager position of that tab.
     */
    private final String[] titles = {"Categories", "Recent", "Most Viewed", "Trending",
            "Editor's Choice", "Random", "Favorites"};

    @Test
    public void startShowsSevenTabsOnRecentAndTappingATabShowsItsPage() {
        MainActivity main = startMain();

        assertEquals("10000 HD Wallpapers", main.toolbar.getTitle());
        assertEquals(titles.length, main.tabLayout.strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) main.tabLayout.strip.getChildAt(i)).getText().toString());
        }
        // The pager and the tab strip must both start at Recent, position 1, rather than at 0.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, main.tabLayout.getSelectedTabPosition());

        tapTab(main, 3);
        PopularFragment trending = (PopularFragment) main.viewPager.getAdapter().getItem(3);
        assertEquals(3, main.tabLayout.getSelectedTabPosition());
        // After tapping Trending, its view must be a direct child of the pager and the only one,
        // so only the page on screen is attached.
        assertEquals(main.viewPager, trending.getView().getParent());
        assertEquals(1, main.viewPager.getChildCount());
    }

    @Test
    public void startCountsViewedActivities() {
        startMain();
        // After a first start, Viewed_Activities is expected to be 1 while AdGate.viewCount reads
        // 2. AdGate is reset only in @Before, so its static count carries over into the second
        // start below.
        assertEquals(1, prefs().getInt("Viewed_Activities", 0));
        assertEquals(2, AdGate.viewCount);

        prefs().edit().putInt("Viewed_Activities", 4).commit();
        // A start that finds 4 stored is expected to leave viewCount at 5.
        startMain();
        assertEquals(5, AdGate.viewCount);
    }

    @Test
    public void offlineStartOffersOnlyExit() {
        goOffline();
        // goOffline must come before startMain, because the connectivity check runs while the
        // activity starts.
        MainActivity main = startMain();

        assertEquals("No Internet", shadowOf(dialog()).getTitle().toString());
        // The positive button is the dialog's way out, and pressing it finishes the activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilTheFourthDeclineSetsNever() {
        MainActivity main = startMain();
        // Each decline raises Not_Rated_Count, but the count is capped at 3 (min(decline, 3)): the
        // fourth decline leaves it at 3 and sets Rating_Status to Never instead.
        for (int decline = 1; decline <= 4; decline++) {
            main.onBackPressed();
            assertEquals("Rate This App", shadowOf(dialog()).getTitle().toString());
            press(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(Math.min(decline, 3), prefs().getInt("Not_Rated_Count", 0));
        }
        assertEquals("Never", prefs().getString("Rating_Status", ""));
        // Declining also writes the current AdGate.viewCount into Viewed_Activities.
        assertEquals(AdGate.viewCount, prefs().getInt("Viewed_Activities", 0));

        // A new start reads Never, so back finishes at once; dialog() still returns the last
        // dialog created, which must no longer be showing.
        main = startMain();
        main.onBackPressed();
        assertFalse(dialog().isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateInThePromptSetsRatedAndOpensTheStore() {
        MainActivity main = startMain();
        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Rated", prefs().getString("Rating_Status", ""));
        // Rating opens the page in the activity's playStoreUrl and, unlike a decline, leaves the
        // activity running.
        assertEquals(main.playStoreUrl, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuRatesSharesShowsMoreAppsAndExits() {
        MainActivity main = startMain();

        // clickMenuItem calls the activity's item handler directly, so the menu never has to be
        // opened on screen.
        shadowOf(main).clickMenuItem(R.id.rate_us);
        assertEquals("Rated", prefs().getString("Rating_Status", ""));
        assertEquals(main.playStoreUrl, shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing wraps the send intent in a chooser, so the text is read from the inner intent
        // stored under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.playStoreUrl));

        shadowOf(main).clickMenuItem(R.id.more_apps);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/store/apps/developer"));

        // Exit stores viewCount the same way a rating decline does, then finishes.
        shadowOf(main).clickMenuItem(R.id.action_exit);
        assertEquals(AdGate.viewCount, prefs().getInt("Viewed_Activities", 0));
        assertTrue(main.isFinishing());
    }
}
