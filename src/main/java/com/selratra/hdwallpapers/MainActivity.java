/*
 * Builds the app's main screen: it starts the mobile ads SDK, warns when no network is found,
 * restores a persisted view count into AdGate and sets up a seven-tab ViewPager linked to a
 * TabLayout that opens on "Recent". PreferenceStore carries the rating state shared by the back
 * button, the options menu and the rate dialog: "Rated" or "Never" lets back finish at once, and
 * any other status shows the rate prompt. The options menu opens store pages, shares a text
 * message with the store link, or saves the view count and exits.
 */
package com.selratra.hdwallpapers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.favorites.AdGate;
import app.favorites.CategoryFragment;
import app.favorites.FavoriteUploader;
import app.favorites.FavoritesFragment;
import app.favorites.LatestFragment;
import app.favorites.PopularFragment;
import app.favorites.PopularFragment2;
import app.favorites.PreferenceStore;
import app.favorites.WallpaperGridFragment;
import app.favorites.WallpaperGridFragment2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Its store holds the persisted view count restored in onCreate; saveViewed() is called on
     * back press and on the Exit menu item so the count survives the next launch.
     */
    public AdGate adManager;
    /**
     * Holds the rating status read on back press and the persisted "Not_Rated_Count" of declined
     * rate prompts.
     */
    public PreferenceStore preferences;
    public FavoriteUploader connectionDetector;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public Toolbar toolbar;

    /**
     * Used by the Rate menu item, the rate dialog's Rate button and the share text, so all three
     * point to the same store page.
     */
    public String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.hdwallpapers";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, so setting up the screen does not wait for ad
        // initialization to finish.
        OnInitializationCompleteListener onInitialListener = new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };

        MobileAds.initialize(MainActivity.this, onInitialListener);

        preferences = new PreferenceStore(getBaseContext());
        connectionDetector = new FavoriteUploader();
        adManager = new AdGate(getBaseContext());

        // The check only shows a dialog and does not stop the rest of onCreate, so tabs are still
        // built offline; isFinishing() avoids showing a dialog for an activity that is already
        // closing.
        if (connectionDetector.getNetworkType(getBaseContext()) == FavoriteUploader.noNetworkType) {
            if (!isFinishing()) {
                showNoInternetDialog();
            }
        }

        // Restore the stored count of viewed activities
        PreferenceStore viewedStore = adManager.store;
        // On first launch the key is missing, so 1 is written and committed at once; later
        // launches read the stored value, with 1 as the fallback.
        if (viewedStore.sharedPreferences.contains("Viewed_Activities")) {
            viewedStore.viewedActivities = viewedStore.sharedPreferences.getInt("Viewed_Activities", 1);
        } else {
            viewedStore.viewedActivities = 1;
            SharedPreferences.Editor editor = viewedStore.sharedPreferences.edit();
            editor.putInt("Viewed_Activities", viewedStore.viewedActivities);
            editor.commit();
        }
        AdGate.viewCount = viewedStore.viewedActivities;
        // The count is held in a local across resetThreshold() and written back, so whatever that
        // call does to AdGate state, viewCount keeps the stored value and then gains one for this
        // launch, e.g. stored 4 becomes 5.
        int viewedCount = AdGate.viewCount;
        AdGate.resetThreshold();
        AdGate.viewCount = viewedCount;
        AdGate.viewCount += 1;
        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() is non-null here because setSupportActionBar was called just
        // before with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        viewPager = findViewById(R.id.viewpager);

        // Each fragment is added together with its title so both lists keep equal length;
        // getPageTitle indexes titles by the same position as the fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.fragments.add(new CategoryFragment());
        adapter.titles.add("Categories");
        adapter.fragments.add(new LatestFragment());
        adapter.titles.add("Recent");
        adapter.fragments.add(new PopularFragment2());
        adapter.titles.add("Most Viewed");
        adapter.fragments.add(new PopularFragment());
        adapter.titles.add("Trending");
        adapter.fragments.add(new WallpaperGridFragment());
        adapter.titles.add("Editor's Choice");
        adapter.fragments.add(new WallpaperGridFragment2());
        adapter.titles.add("Random");
        adapter.fragments.add(new FavoritesFragment());
        adapter.titles.add("Favorites");
        viewPager.setAdapter(adapter);
        // Index 1 is the second pair added, "Recent", so the screen opens there rather than on
        // "Categories".
        viewPager.setCurrentItem(1);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    } //End Oncreate

    /**
     * Serves pages from two parallel lists filled by onCreate before setAdapter; a title list
     * shorter than the fragment list would throw IndexOutOfBoundsException in getPageTitle.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }    // End Adapter for ViewPager

    // Call dialog on Back button
    @Override
    public void onBackPressed() {
        // Saving comes first so the count is persisted whether back finishes at once or opens the
        // rate dialog; super.onBackPressed() is not called, so back only closes via these paths.
        adManager.saveViewed();
        // "Never" is set after repeated declines and "Rated" after choosing to rate; any other
        // status, including a fresh install's, shows the prompt.
        if ((preferences.getRatingStatus().equals(
                "Never")) || (preferences.getRatingStatus().equals(
                "Rated"))) {
            finish();
        } else {
            showRateDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            // The status is set before the store launch, so even if no app can open the link the
            // prompt will not appear again on back.
            case R.id.rate_us:
                preferences.setRatingStatus("Rated");
                try {
                    // ActivityNotFoundException is thrown when no installed app handles
                    // ACTION_VIEW for the link; a toast replaces the crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.share_app:
                shareApp();
                return true;

            case R.id.action_exit:
                // Unlike back press, this exit skips the rate prompt entirely.
                adManager.saveViewed();
                finish();
                return true;

            case R.id.more_apps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Share app
    public void shareApp() {

        // Any failure while building or launching the chooser is swallowed, so sharing silently
        // does nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "10000 HD Wallpapers");
            // The body is a leading newline, the tagline, a blank line and the store link, sent as
            // plain text.
            String shareBody = "\n" + "10000 HD Wallpapers. Most beautiful HD wallpapers..." + "\n\n" + playStoreUrl;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }

    }

    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet");
        builder.setMessage("Sorry no Internet connection found!");
        // Exit is the only button; the dialog keeps the builder's default cancelable setting, so
        // dismissing it another way leaves the activity open.
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                // A missing key counts as zero declines.
                if (preferences.sharedPreferences.contains("Not_Rated_Count")) {
                    preferences.notRatedCount = preferences.sharedPreferences.getInt("Not_Rated_Count", 0);
                } else {
                    preferences.notRatedCount = 0;
                }
                // Declines are counted 0→1→2→3 and stored; on the fourth Exit the stored count is
                // already 3, so the status becomes "Never" and later back presses finish without
                // asking.
                if (preferences.notRatedCount < 3) {

                    if (preferences.sharedPreferences.contains("Not_Rated_Count")) {
                        preferences.notRatedCount = preferences.sharedPreferences.getInt("Not_Rated_Count", 0);
                    } else {
                        preferences.notRatedCount = 0;
                    }
                    preferences.notRatedCount++;
                    SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                    editor.putInt("Not_Rated_Count", preferences.notRatedCount);
                    editor.commit();

                } else {
                    // The decline count is not reset here; the "Never" status alone is what stops
                    // future prompts.
                    preferences.setRatingStatus("Never");
                }

                dialog.dismiss();
                finish();

            }

        });
        // Rate marks the status "Rated" and opens the store but does not finish the activity, so
        // the user returns to the tabs.
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                preferences.setRatingStatus("Rated");

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(playStoreUrl)));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

}
