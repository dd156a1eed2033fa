/*
 * Drives one start of the main screen and records it. It waits until the Recent tab's grid has
 * items and no visible thumbnail still shows the grey placeholder. It then prints the toolbar
 * title, the tab titles with the selected one in brackets, and the Recent count, and draws the
 * whole window into a PNG. The waits only finish because AppTest.waitFor keeps running the main
 * looper while network replies arrive.
 */
package com.selratra.hdwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.favorites.LatestFragment;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: runs the launcher screen against the backend stand-in, prints what it shows and
 * writes the screen to target/screen.png. Run it with: mvn -B -q test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        // Position 1 is Recent, the page startMain leaves selected, so its views exist without a
        // tap; the cast holds only because that position yields a LatestFragment.
        LatestFragment recent = (LatestFragment) main.viewPager.getAdapter().getItem(1);
        waitForItems(recent.gridView);
        // Thumbnails arrive after the list, so this second wait checks every attached cell for the
        // grey placeholder; with no attached children the loop is skipped and the result is false,
        // so waiting goes on.
        waitFor(() -> {
            for (int i = 0; i < recent.gridView.getChildCount(); i++) {
                ImageView thumb = recent.gridView.getChildAt(i).findViewById(R.id.item_image);
                if (shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.wallpaper_grey) {
                    return false;
                }
            }
            return recent.gridView.getChildCount() > 0;
        });

        System.out.println("Toolbar: " + main.toolbar.getTitle());
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < main.tabLayout.strip.getChildCount(); i++) {
            String title = ((TextView) main.tabLayout.strip.getChildAt(i)).getText().toString();
            // The selected tab is bracketed, e.g. "Tabs: Categories [Recent] Most Viewed ...".
            tabs.append(i == main.tabLayout.getSelectedTabPosition() ? " [" + title + "]" : " " + title);
        }
        System.out.println(tabs);
        System.out.println("Recent: " + recent.gridView.getCount() + " wallpapers");

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; createBitmap rejects a zero width or
        // height, so the window must already be laid out by setup().
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, the module root under Maven; PNG is
        // lossless, so the quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
