package com.selratra.hdwallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import app.favorites.AdGate;
import app.favorites.CacheHolder;
import backend.BackendServer;
import device.MediaStoreProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the backend stand-in and the device's MediaStore, and gives each test the app as it is
 * on a first start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public BackendServer server;
    public MediaStoreProvider mediaStore;

    @Before
    public void startHost() throws Exception {
        server = BackendServer.start();
        BackendServer.failing = false;
        mediaStore = MediaStoreProvider.register();
        CacheHolder.cachedCategories = "";
        CacheHolder.latestCache = "";
        CacheHolder.popularCache = "";
        CacheHolder.cachedWallpapers = "";
        CacheHolder.editorsChoiceJson = "";
        CacheHolder.cachedResponse = "";
        CacheHolder.cachedFavorites = "";
        AdGate.viewCount = 0;
        AdGate.threshold = 0;
        AdGate.dismissCount = 0;
        AdGate.errorCount = 0;
    }

    @After
    public void stopMediaStore() {
        mediaStore.shutdown();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("HDWallPiddo", Context.MODE_PRIVATE);
    }

    /** Takes the device off every network. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main thread until condition holds, while network replies come in. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The dialog on screen now. */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on screen. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the tab at position by tapping it. */
    public static void tapTab(MainActivity main, int position) {
        main.tabLayout.strip.getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void waitForItems(GridView grid) {
        waitFor(() -> grid.getCount() > 0);
    }

    /** The drawable that the heart of the grid's cell at position shows. */
    public static int heart(GridView grid, int position) {
        ImageView heart = grid.getAdapter().getView(position, null, grid).findViewById(R.id.like_icon);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /** Taps the grid item at position and returns the screen it asks for. */
    public static Intent tapItem(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(app()).getNextStartedActivity();
    }
}
