/*
 * Exercises all seven tabs of MainActivity against BackendServer. It checks what each tab lists
 * and in what order, and what a tapped item asks the app to open. It also covers retry after a
 * failed load, reuse of the cached reply when a tab's view is rebuilt, the hearts that toggle ids
 * in the Liked_IDs preference, and thumbnail URLs for a category whose name has a space. Most
 * tests start the activity, select a tab through page, and wait for that tab's grid to fill. They
 * then read the fragment's public lists, or the intent that Robolectric records for the tap.
 */
package com.selratra.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import app.favorites.CategoryFragment;
import app.favorites.FavoritesFragment;
import app.favorites.ImageGridAdapter;
import app.favorites.LatestFragment;
import app.favorites.LikeGridAdapter;
import app.favorites.PopularFragment;
import app.favorites.PopularFragment2;
import app.favorites.RatingGridAdapter;
import app.favorites.WallpaperAdapter;
import app.favorites.WallpaperAdapter2;
import app.favorites.WallpaperGridFragment;
import app.favorites.WallpaperGridFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.Test;

public class TabsTest extends AppTest {

    /**
     * The tab is tapped before getItem, because a fragment is only expected to have its grid once
     * the pager shows its page.
     */
    private Object page(MainActivity main, int position) {
        tapTab(main, position);
        return main.viewPager.getAdapter().getItem(position);
    }

    /**
     * Liked_IDs holds comma-separated ids, e.g. "5,1"; commit writes at once, so an activity
     * started afterwards reads the value.
     */
    private void like(String ids) {
        prefs().edit().putString("Liked_IDs", ids).commit();
    }

    private String likedIds() {
        return prefs().getString("Liked_IDs", "");
    }

    /** The ids of the server's wallpapers, highest count first. */
    private List<String> byCount(Function<String, Integer> count) {
        // List.sort is stable, so ids with equal counts keep this ascending order after the
        // reversed sort; the expected list therefore breaks ties by lower id first.
        List<String> ids = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6"));
        ids.sort(Comparator.comparing(count).reversed());
        return ids;
    }

    @Test
    public void categoriesListTheCategoriesAndOpenOneInItsGrid() {
        CategoryFragment categories = (CategoryFragment) page(startMain(), 0);
        waitForItems(categories.gridView);
        // The server's three categories in the server's order, so tapping index 1 must open Cars.
        assertEquals(Arrays.asList("Nature", "Cars", "Abstract"), categories.names);

        Intent open = tapItem(categories.gridView, 1);
        assertEquals(WallpapersGrid.class.getName(), open.getComponent().getClassName());
        assertEquals("Cars", open.getStringExtra("category"));
        // The category is opened with the shared read-all URL, and the category extra carries the
        // name.
        assertEquals("http://api.example/10K_HD_New/V3/10k_hd_read_all.php", open.getStringExtra("url"));
    }

    @Test
    public void recentListsTheNewestFirstAndOpensTheViewerForAnItem() {
        LatestFragment recent = (LatestFragment) startMain().viewPager.getAdapter().getItem(1);
        waitForItems(recent.gridView);
        // Here newest first means descending id, 6 down to 1.
        assertEquals(Arrays.asList("6", "5", "4", "3", "2", "1"), recent.ids);

        Intent open = tapItem(recent.gridView, 0);
        assertEquals(ImageViewerPort.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("id"));
        assertEquals("Abstract", open.getStringExtra("category"));
        // For this FL-hosted item, url and image_name carry the same stored name, and host and
        // dimensions are passed through as well.
        assertEquals("52876543210_a1b2c3d4e5", open.getStringExtra("url"));
        assertEquals("52876543210_a1b2c3d4e5", open.getStringExtra("image_name"));
        assertEquals("1080x1920", open.getStringExtra("dimensions"));
        assertEquals("FL", open.getStringExtra("host"));
    }

    @Test
    public void mostViewedListsTheMostDownloadedFirst() {
        PopularFragment2 mostViewed = (PopularFragment2) page(startMain(), 2);
        waitForItems(mostViewed.gridView);
        // The expected order is built from the server's own download counts, so the test follows
        // whatever counts the server holds.
        assertEquals(byCount(server::downloads), mostViewed.ids);
        assertEquals(ImageViewerPort.class.getName(), tapItem(mostViewed.gridView, 0).getComponent().getClassName());
    }

    @Test
    public void trendingListsTheMostLikedFirstWithItsOwnHeartIcons() {
        PopularFragment trending = (PopularFragment) page(startMain(), 3);
        waitForItems(trending.gridView);
        assertEquals(byCount(server::likes), trending.ids);

        View cell = trending.gridView.getAdapter().getView(0, null, trending.gridView);
        ImageView heart = cell.findViewById(R.id.like_icon);
        // Trending uses the like and liked drawables, not the heart drawables of the other tabs.
        // Nothing is liked beforehand, so one tap flips the icon and makes Liked_IDs exactly the
        // first id.
        assertEquals(R.drawable.like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.liked, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(trending.ids.get(0), likedIds());
        assertEquals(ImageViewerPort.class.getName(), tapItem(trending.gridView, 0).getComponent().getClassName());
    }

    @Test
    public void editorsChoiceListsTheChosenWallpapers() {
        WallpaperGridFragment editors = (WallpaperGridFragment) page(startMain(), 4);
        waitForItems(editors.gridView);
        // Only ids 1, 3 and 5 are chosen, and position 1 must give id 3, so positions index the
        // chosen list and not all wallpapers.
        assertEquals(Arrays.asList("1", "3", "5"), editors.ids);
        assertEquals("3", tapItem(editors.gridView, 1).getStringExtra("id"));
    }

    @Test
    public void randomListsEveryWallpaper() {
        WallpaperGridFragment2 random = (WallpaperGridFragment2) page(startMain(), 5);
        waitForItems(random.gridView);
        // Random order is not fixed, so the ids are compared after sorting; the tap check uses the
        // fragment's own order at position 2.
        List<String> ids = new ArrayList<>(random.ids);
        ids.sort(null);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), ids);
        assertEquals(random.ids.get(2), tapItem(random.gridView, 2).getStringExtra("id"));
    }

    @Test
    public void favoritesListOnlyTheLikedWallpapersEvenAfterRandom() {
        // Liked as "5,1" but expected as 1 then 5, so Favorites is not expected to follow the
        // order of Liked_IDs. Loading Random first checks that Favorites still shows only the
        // liked ids afterwards.
        like("5,1");
        MainActivity main = startMain();
        waitForItems(((WallpaperGridFragment2) page(main, 5)).gridView);
        FavoritesFragment favorites = (FavoritesFragment) page(main, 6);
        waitForItems(favorites.gridView);
        assertEquals(Arrays.asList("1", "5"), favorites.imageIds);
        assertEquals("1", tapItem(favorites.gridView, 0).getStringExtra("id"));
    }

    @Test
    public void favoritesWithoutLikesSaySo() {
        FavoritesFragment favorites = (FavoritesFragment) page(startMain(), 6);
        // With no liked ids, the tab shows its failure text and a retry button instead of items.
        waitFor(() -> favorites.failedText.getVisibility() == View.VISIBLE);
        assertEquals("You do not have any favorite photos", favorites.failedText.getText().toString());
        assertEquals(View.VISIBLE, favorites.retryButton.getVisibility());
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsAgain() {
        // failing is a static field of BackendServer, set here through the instance; it has to be
        // set before startMain so the first fetch fails.
        server.failing = true;
        LatestFragment recent = (LatestFragment) startMain().viewPager.getAdapter().getItem(1);
        waitFor(() -> recent.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recent.failedText.getVisibility());
        assertEquals(0, recent.gridView.getCount());

        server.failing = false;
        // Retry hides the failure text at once, before any reply comes back; the second fetch then
        // yields all six items.
        recent.retryButton.performClick();
        assertEquals(View.INVISIBLE, recent.failedText.getVisibility());
        waitForItems(recent.gridView);
        assertEquals(6, recent.gridView.getCount());
    }

    @Test
    public void aRecreatedTabReusesTheCachedList() {
        MainActivity main = startMain();
        LatestFragment recent = (LatestFragment) main.viewPager.getAdapter().getItem(1);
        waitForItems(recent.gridView);
        // The first grid is kept so the test can show that the view was rebuilt.
        GridView first = recent.gridView;

        tapTab(main, 2);
        // The server starts failing only after the test leaves Recent, so six items on return can
        // come only from the cached reply.
        server.failing = true;
        tapTab(main, 1);
        assertTrue(recent.gridView != first);
        assertEquals(6, recent.gridView.getCount());
        assertEquals(View.INVISIBLE, recent.failedText.getVisibility());
    }

    @Test
    public void heartsToggleLikesAndTheThirdTapAsksForARating() {
        // With id 6 liked, the first three cells are ids 6, 5 and 4. The first tap removes 6,
        // leaving "". The second adds 5, and the third appends 4, giving "5,4", so a new like goes
        // at the end.
        like("6");
        MainActivity main = startMain();
        LatestFragment recent = (LatestFragment) main.viewPager.getAdapter().getItem(1);
        waitForItems(recent.gridView);
        ImageView[] hearts = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            hearts[i] = recent.gridView.getAdapter().getView(i, null, recent.gridView).findViewById(R.id.like_icon);
        }

        hearts[0].performClick();
        assertEquals("", likedIds());
        assertEquals(R.drawable.ic_heart_outlined, shadowOf(hearts[0].getDrawable()).getCreatedFromResId());
        hearts[1].performClick();
        assertEquals("5", likedIds());
        assertEquals(R.drawable.ic_heart_red, shadowOf(hearts[1].getDrawable()).getCreatedFromResId());
        hearts[2].performClick();
        assertEquals("5,4", likedIds());
        // The third heart tap brings the rating prompt, and declining it resets the Likes counter
        // to 0.
        assertEquals("Rate This App", shadowOf(dialog()).getTitle().toString());

        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs().getInt("Likes", -1));
        // Three more taps reach the prompt again; this time rating stores Rated and opens a store
        // details page.
        hearts[0].performClick();
        hearts[0].performClick();
        hearts[0].performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rated", prefs().getString("Rating_Status", ""));
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().contains("/store/apps/details"));
    }

    /** The heart icons that mean liked, one per grid adapter. */
    private final List<Integer> likedHearts = Arrays.asList(R.drawable.ic_heart_red,
            R.drawable.ic_favorited, R.drawable.liked, R.drawable.heart_red);

    private Set<String> likedSet() {
        // A set ignores order and duplicates, so the checks below compare which ids are present,
        // not how they are listed.
        return new HashSet<>(Arrays.asList(likedIds().split(",")));
    }

    @Test
    public void everyTabsHeartMatchesWholeIdsAndASecondTapUndoesTheFirst() {
        // The server serves ids 1 to 6, so a heart that matched "12" as a substring would also
        // light ids 1 and 2; exactly one lit heart per tab, for id 3, means whole ids are
        // compared.
        like("3,12");
        MainActivity main = startMain();
        for (int tab = 1; tab <= 6; tab++) {
            tapTab(main, tab);
            // The grid is found by id inside the pager, which works because only the page on
            // screen is attached.
            GridView grid = main.viewPager.findViewById(R.id.gridview);
            waitForItems(grid);
            int shownLiked = 0;
            for (int i = 0; i < grid.getCount(); i++) {
                shownLiked += likedHearts.contains(heart(grid, i)) ? 1 : 0;
            }
            assertEquals("tab " + tab, 1, shownLiked);

            Set<String> before = likedSet();
            int icon = heart(grid, 0);
            ImageView tapped = grid.getAdapter().getView(0, null, grid).findViewById(R.id.like_icon);
            tapped.performClick();
            Set<String> once = likedSet();
            // One tap must add or remove exactly one id, so one set contains the other, and it
            // must change the icon; the second tap must restore both.
            assertEquals("tab " + tab, 1, Math.abs(once.size() - before.size()));
            assertTrue("tab " + tab, once.containsAll(before) || before.containsAll(once));
            assertTrue("tab " + tab, icon != heart(grid, 0));
            tapped.performClick();
            assertEquals("tab " + tab, before, likedSet());
            assertEquals("tab " + tab, icon, heart(grid, 0));
        }
    }

    @Test
    public void aDoCategoryWithSpacesGivesUnderscoredThumbnailUrls() {
        ArrayList<String> category = new ArrayList<>(Arrays.asList("Dark Nature"));
        ArrayList<String> host = new ArrayList<>(Arrays.asList("DO"));
        ArrayList<String> thumb = new ArrayList<>(Arrays.asList("D007"));
        ArrayList<String> dim = new ArrayList<>(Arrays.asList("1080x1920"));
        ArrayList<String> id = new ArrayList<>(Arrays.asList("7"));
        GridView parent = new GridView(app());
        // Each adapter gets a one-item list with host DO and the category "Dark Nature". The space
        // must become an underscore in both the folder and the file name.
        RatingGridAdapter recent = new RatingGridAdapter(app(), category, host, thumb, dim, id);
        LikeGridAdapter mostViewed = new LikeGridAdapter(app(), category, host, thumb, dim, id);
        WallpaperAdapter trending = new WallpaperAdapter(app(), category, host, thumb, dim, id);
        WallpaperAdapter2 editors = new WallpaperAdapter2(app(), category, host, thumb, dim, id);
        ImageGridAdapter favorites = new ImageGridAdapter(app(), category, host, thumb, dim, id);
        // The adapters build their URL inside getView, so the fields are read only after each one
        // has run once.
        for (android.widget.BaseAdapter adapter : Arrays.asList(recent, mostViewed, trending, editors, favorites)) {
            adapter.getView(0, null, parent);
        }

        // WallpaperAdapter keeps its URL in currentUrl, while the others use imageUrl.
        for (String url : Arrays.asList(recent.imageUrl, mostViewed.imageUrl, trending.currentUrl, editors.imageUrl, favorites.imageUrl)) {
            assertTrue(url, url.endsWith("/10K_HD_Wall/Dark_Nature/Thumbs/Dark_Nature_Thumb_D007.jpg"));
        }
    }
}
