package com.selratra.hdwallpapers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.favorites.LatestFragment;
import backend.BackendServer;
import device.MediaStoreProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app's launcher screen against the backend stand-in, prints what it shows
 * and writes the screen to target/screen.png. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        MediaStoreProvider.register();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LatestFragment recent = (LatestFragment) ((MainActivity.TabPagerAdapter) activity.viewPager.getAdapter()).c(1);
        long end = System.currentTimeMillis() + 20000;
        while (recent.gridView.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < activity.tabLayout.strip.getChildCount(); i++) {
            String title = ((TextView) activity.tabLayout.strip.getChildAt(i)).getText().toString();
            tabs.append(i == activity.tabLayout.getSelectedTabPosition() ? " [" + title + "]" : " " + title);
        }
        System.out.println(tabs);
        System.out.println("Recent grid items: " + recent.gridView.getCount());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
