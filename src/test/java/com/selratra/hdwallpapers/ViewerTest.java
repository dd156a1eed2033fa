/*
 * Tests ImageViewerPort, the full-image screen, opened with the same intent a tap on the Recent
 * grid produces. It checks the image URL and file name built for each host, the scaled bitmap,
 * retries and the offline dialog, and the action menu. It also checks saving to the MediaStore and
 * reopening from it, sharing through the FileProvider, likes counted locally and on the server,
 * and setting the home or lock wallpaper. The AdGate interstitial and the rating prompt on back
 * are checked last. Counts kept in preferences and by BackendServer are read before and after each
 * action.
 */
package com.selratra.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import app.favorites.AdGate;
import app.favorites.LatestFragment;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

public class ViewerTest extends AppTest {

    /** What a tap on the Recent tab's item at position asks for: 0 is FL, 1 IG, 2 DO. */
    private Intent recentItem(int position) {
        // Recent's first three items are ids 6, 5 and 4, with hosts FL, IG and DO.
        LatestFragment recent = (LatestFragment) startMain().viewPager.getAdapter().getItem(1);
        waitForItems(recent.gridView);
        // Set after the main screen loads and just before the tap;
        // backShowsTheInterstitialWhenTheGateAllows lowers it to 2 before opening the viewer.
        AdGate.threshold = 100;
        return tapItem(recent.gridView, position);
    }

    private ImageViewerPort open(Intent intent) {
        // setup() takes the activity through create, start and resume, so loading starts inside
        // this call.
        return Robolectric.buildActivity(ImageViewerPort.class, intent).setup().get();
    }

    private ImageViewerPort loaded(int position) {
        ImageViewerPort viewer = open(recentItem(position));
        // Waits on the viewer's imageLoaded flag while the looper runs.
        waitFor(() -> viewer.imageLoaded);
        return viewer;
    }

    @Test
    public void opensTheScaledImageOfEachHostAndCountsTheView() {
        // Each row holds the id, the full image URL the viewer must build for that host, and the
        // file name, which in each row is the URL's last path segment.
        String[][] expected = {
                {"6", "https://live.staticflickr.com/65535/52876543210_a1b2c3d4e5_o_d.jpg", "52876543210_a1b2c3d4e5_o_d.jpg"},
                {"5", "https://i.imgur.com/Zq81LmP.jpg", "Zq81LmP.jpg"},
                {"4", "https://cdn.example/10K_HD_Wall/Cars/Thumbs/Cars_Wallpaper_C004.jpg", "Cars_Wallpaper_C004.jpg"}};
        for (int position = 0; position < 3; position++) {
            String id = expected[position][0];
            int downloads = server.downloads(id);
            ImageViewerPort viewer = loaded(position);

            assertEquals(expected[position][1], viewer.imageUrl);
            assertEquals(expected[position][2], viewer.fileName);
            // The decoded bitmap must fit within downloadWidth by screenHeight and be the one the
            // image view shows.
            assertTrue(viewer.bitmap.getWidth() <= viewer.downloadWidth);
            assertTrue(viewer.bitmap.getHeight() <= viewer.screenHeight);
            assertEquals(viewer.bitmap, ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap());
            // Big_Wall_Views goes up by one per opening, so after position p it is p + 1.
            assertEquals(position + 1, prefs().getInt("Big_Wall_Views", 0));
            // The download count reaches the server after the image loads, so it is awaited rather
            // than read at once.
            waitFor(() -> server.downloads(id) == downloads + 1);
        }
    }

    @Test
    public void aFailingImageIsTriedThreeTimesAndTheMenuStaysShut() {
        Intent intent = recentItem(1);
        // The intent is taken while the server still works; only the viewer's own fetches then
        // fail.
        server.failing = true;
        ImageViewerPort viewer = open(intent);
        waitFor(() -> "Failed To Load Wallpaper. Please Try Again.".equals(ShadowToast.getTextOfLatestToast()));
        // The failure toast is expected only once retryCount is 4, with no image loaded.
        assertEquals(4, viewer.retryCount);
        assertFalse(viewer.imageLoaded);

        // With no image, the more button must not open the actions.
        viewer.moreButton.performClick();
        assertFalse(viewer.fabMenuOpen);
    }

    @Test
    public void offlineOpeningSaysSo() {
        Intent intent = recentItem(2);
        // Going offline after the tap but before opening means the viewer's own connectivity check
        // sees no network and shows this dialog instead of loading.
        goOffline();
        ImageViewerPort viewer = open(intent);

        assertEquals("No Internet", shadowOf(dialog()).getTitle().toString());
        assertEquals("Unable to download wallpaper. Please check your Internet Connection.",
                shadowOf(dialog()).getMessage().toString());
        assertFalse(viewer.imageLoaded);
    }

    @Test
    public void theMoreButtonOpensAndClosesTheActions() {
        ImageViewerPort viewer = loaded(2);

        viewer.moreButton.performClick();
        assertTrue(viewer.fabMenuOpen);
        // Open means all four action buttons are clickable, the open animation is on the save card
        // and the clockwise rotation is on the more button; closing undoes each.
        assertTrue(viewer.saveButton.isClickable() && viewer.shareButton.isClickable()
                && viewer.likeButton.isClickable() && viewer.setWallpaperButton.isClickable());
        assertEquals(viewer.fabOpenAnimation, viewer.saveCardView.getAnimation());
        assertEquals(viewer.rotateClockwiseAnimation, viewer.moreButton.getAnimation());

        viewer.moreButton.performClick();
        assertFalse(viewer.fabMenuOpen);
        assertFalse(viewer.saveButton.isClickable() || viewer.shareButton.isClickable()
                || viewer.likeButton.isClickable() || viewer.setWallpaperButton.isClickable());
        assertEquals(viewer.fabCloseAnimation, viewer.saveCardView.getAnimation());
    }

    @Test
    public void saveStoresTheJpegInTheGalleryAndTheNextOpeningShowsIt() throws Exception {
        ImageViewerPort viewer = loaded(2);
        viewer.saveButton.performClick();
        assertEquals("Saved in the Gallery", ShadowToast.getTextOfLatestToast());

        // The MediaStore provider registered by AppTest must hold one row with the file name, the
        // Pictures/10000 HD Wallpapers path and the JPEG type, and its bytes must decode to the
        // viewer's width.
        Cursor row = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id", "_display_name", "relative_path", "mime_type"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Cars_Wallpaper_C004.jpg", row.getString(1));
        assertEquals("Pictures/10000 HD Wallpapers", row.getString(2));
        assertEquals("image/jpeg", row.getString(3));
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getString(0));
        try (InputStream in = app().getContentResolver().openInputStream(image)) {
            assertEquals(viewer.bitmap.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }

        int downloads = server.downloads("4");
        // Reopening with the same intent must use the saved copy: imageLoaded is already true
        // after setup, with no wait, and the server's download count for id 4 does not change.
        ImageViewerPort again = open(viewer.getIntent());
        assertTrue(again.imageLoaded);
        assertEquals(viewer.bitmap.getWidth(), again.bitmap.getWidth());
        assertEquals(downloads, server.downloads("4"));
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        ImageViewerPort viewer = loaded(1);
        viewer.shareButton.performClick();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is cache/imageview/share.jpg under the authority APPLICATION_ID plus
        // ".provider".
        assertEquals("content://com.selratra.hdwallpapers.provider/cache/imageview/share.jpg", stream.toString());
        // The provider must report JPEG and serve bytes that decode to the viewer's width.
        assertEquals("image/jpeg", app().getContentResolver().getType(stream));
        try (InputStream in = app().getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(viewer.bitmap.getWidth(), shared.getWidth());
        }
    }

    @Test
    public void likeAddsTheFavoriteAndCountsItOnTheServerAndASecondTapRemovesIt() {
        ImageViewerPort viewer = loaded(0);
        // Read after loading, so only the like's own increment is awaited.
        int likes = server.likes("6");

        viewer.likeButton.performClick();
        assertEquals("6", prefs().getString("Liked_IDs", ""));
        // A like appends the id, raises Likes and switches the label, and the server's count rises
        // by one; the second tap removes the id and clears isFavorite.
        assertEquals(1, prefs().getInt("Likes", 0));
        assertEquals("Remove From Favorites", viewer.likeText.getText().toString());
        waitFor(() -> server.likes("6") == likes + 1);

        viewer.likeButton.performClick();
        assertEquals("", prefs().getString("Liked_IDs", ""));
        assertEquals("Add To Favorites", viewer.likeText.getText().toString());
        assertFalse(viewer.isFavorite);
    }

    @Test
    public void setWallpaperSetsTheChosenScreenThenAsksForARating() {
        ImageViewerPort viewer = loaded(2);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app());
        viewer.setWallpaperButton.performClick();

        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Home Screen is the first choice. Item 1 is the lock screen, so only FLAG_LOCK gets a
        // bitmap and the system wallpaper stays null.
        assertEquals("Home Screen", choice.getItems()[0].toString());
        choice.clickOnItem(1);
        waitFor(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));
        // showedToast searches every toast shown, since the success toast replaces the progress
        // toast as the latest.
        assertTrue(ShadowToast.showedToast("Please Wait! Setting wallpaper is in progress"));
        assertEquals("Lock", viewer.setWallpaperTarget);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // A successful set is followed by the rating prompt.
        assertEquals("Rate This App", shadowOf(dialog()).getTitle().toString());
    }

    /** Robolectric's WallpaperManager, which also keeps the size the app suggests. */
    @Implements(WallpaperManager.class)
    public static class SizedWallpaperManager extends ShadowWallpaperManager {
        /**
         * Static so that the test can read, after the set, the size the viewer suggested.
         */
        static int width, height;

        @Implementation
        protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
            width = minimumWidth;
            height = minimumHeight;
        }
    }

    @Test
    @Config(shadows = SizedWallpaperManager.class)
    public void settingBothScreensSuggestsTwoScreensWideAndOneHigh() {
        ImageViewerPort viewer = loaded(2);
        viewer.setWallpaperButton.performClick();
        // Item 2 sets both screens; the viewer must suggest twice the screen width and the full
        // screen height, e.g. 2160 wide for a screen 1080 wide.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(2 * viewer.screenWidth, SizedWallpaperManager.width);
        assertEquals(viewer.screenHeight, SizedWallpaperManager.height);
    }

    @Test
    public void backShowsTheInterstitialWhenTheGateAllows() {
        Intent intent = recentItem(2);
        // With threshold 2 and errorCount 1 the viewer is expected to load an interstitial. Back
        // then shows it, clears the field, and resets viewCount and errorCount to 0 before
        // finishing.
        AdGate.threshold = 2;
        AdGate.errorCount = 1;
        ImageViewerPort viewer = open(intent);
        waitFor(() -> viewer.interstitialAd != null);

        viewer.onBackPressed();
        assertNull(viewer.interstitialAd);
        assertEquals(0, AdGate.viewCount);
        assertEquals(0, AdGate.errorCount);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backAsksForARatingAfterSixViewsOrLikesElseLeaves() {
        // Opening raises Big_Wall_Views from 5 to 6, enough for back to prompt; the prompt resets
        // it to 0 and the activity stays open.
        prefs().edit().putInt("Big_Wall_Views", 5).commit();
        ImageViewerPort viewer = loaded(2);
        viewer.onBackPressed();
        assertEquals("Rate This App", shadowOf(dialog()).getTitle().toString());
        assertEquals(0, prefs().getInt("Big_Wall_Views", -1));
        assertFalse(viewer.isFinishing());

        // A Likes count of 6 also prompts on back and is reset to 0.
        prefs().edit().putInt("Likes", 6).commit();
        viewer.onBackPressed();
        assertEquals(0, prefs().getInt("Likes", -1));
        assertFalse(viewer.isFinishing());

        // Once Rated, even 9 views no longer prompt, and back finishes.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rated", prefs().getString("Rating_Status", ""));
        prefs().edit().putInt("Big_Wall_Views", 9).commit();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
