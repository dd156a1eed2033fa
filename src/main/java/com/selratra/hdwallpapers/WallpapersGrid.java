/*
 * Shows one category's wallpapers in a grid: it reads "url" and "category" from the launching
 * intent, requests a JSON array with Volley and fills five parallel lists (ids, hosts, links,
 * thumbs, dimensions) that a rebuilt SimpleWallpaperAdapter displays. Failures switch the screen
 * to a failure message with a retry button, and the retry button and the connection dialog both
 * re-run loadWallpapers. Tapping a cell passes that position's entries from all five lists to
 * ImageViewerPort. A banner ad is loaded on creation, and an interstitial, if one has loaded, is
 * shown on back press while AdGate's counters are reset.
 */
package com.selratra.hdwallpapers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.favorites.AdGate;
import app.favorites.FavoriteUploader;
import app.favorites.InterstitialAdListener;
import app.favorites.SimpleWallpaperAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpapersGrid extends AppCompatActivity {
    // Connection detector
    public FavoriteUploader connectionDetector;
    /**
     * Stays null until a load succeeds and is set back to null when loading fails, which is what
     * onBackPressed tests.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;
    public FrameLayout adContainer;
    public TextView failedText;
    public Button retryButton;
    public ProgressBar progressBar;
    public AlertDialog.Builder alertBuilder;
    /**
     * These five lists are parallel: index i in each belongs to the same wallpaper, and the
     * adapter and the click handler both rely on that alignment.
     */
    public ArrayList<String> links;
    public ArrayList<String> ids;
    public ArrayList<String> thumbs;
    public ArrayList<String> dimensions;
    public ArrayList<String> hosts;
    public SimpleWallpaperAdapter wallpaperAdapter;
    public GridView gridView;
    /**
     * Set in onCreate from the display's pixel width; the adapter is only rebuilt when it is
     * positive.
     */
    public int screenWidth;
    public int startIndex = 0;
    public String url = "";
    public String category = "";
    public RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        // The ad is shown only if one has loaded; in either case the activity finishes straight
        // after, and AdGate's dismiss, error and view counters start again from zero.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            AdGate.dismissCount = 0;
            AdGate.errorCount = 0;
            AdGate.viewCount = 0;
            AdGate.resetThreshold();
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_wallpapers);

        connectionDetector = new FavoriteUploader();
        // Only a dialog is shown; the banner and the wallpaper request still go ahead.
        if (connectionDetector.getNetworkType(getBaseContext()) == FavoriteUploader.noNetworkType) {
            if (!isFinishing()) {
                showConnectionDialog();
            }
        }

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        adContainer = findViewById(R.id.ad_container);
        // The banner is created in code so its size can be computed from the screen; setAdSize
        // must precede loadAd.
        adView = new AdView(getBaseContext());
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Converts pixels to dp as the adaptive banner API expects, e.g. 1080 px at density 2.625
        // gives 411 dp.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getBaseContext(), adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        loadInterstitialAd();

        // Receive data
        Intent intent = getIntent();
        // The launching intent must carry a "url" extra; a null here would throw at replaceAll.
        // Spaces become %20, so "a b" turns into "a%20b".
        url = intent.getStringExtra("url");
        url = url.replaceAll(" ", "%20");
        category = intent.getStringExtra("category");
        getSupportActionBar().setTitle(category + " " + "Wallpapers");
        // For category Cars the title reads "Cars Wallpapers" and the request URL gains
        // "?category=Cars".
        url += "?category=" + category;
        links = new ArrayList<>();
        thumbs = new ArrayList<>();
        dimensions = new ArrayList<>();
        ids = new ArrayList<>();
        hosts = new ArrayList<>();

        // Instantiate the RequestQueue.
        requestQueue = Volley.newRequestQueue(getBaseContext());

        // Clearing the cache here and disabling caching on the request make each load fetch fresh
        // data from the server.
        requestQueue.getCache().clear();

        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight;

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        progressBar = findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);
        retryButton = findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        // Hides the failure message and button, shows the spinner and repeats the same request.
        retryButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                retryLoad(WallpapersGrid.this);
            }
        });

        failedText = findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);

        // The grid is bound to the still-empty lists first so it has an adapter before the
        // response arrives.
        wallpaperAdapter = new SimpleWallpaperAdapter(getBaseContext(),
                category, hosts, thumbs, dimensions, ids);

        gridView = findViewById(R.id.gridview);
        gridView.setAdapter(wallpaperAdapter);

        loadWallpapers();

        // Click event for single gridview item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Taps are ignored until data has loaded and links and thumbs have the same size;
                // position then indexes all five lists.
                if (links.size() > 0
                        && (links.size() == thumbs.size())) {
                    String fileName = fileName(links.get(position));
                    // navigate to full screen view

                    Intent i = new Intent(getBaseContext(),
                            ImageViewerPort.class);

                    i.putExtra("id", ids.get(position));
                    i.putExtra("category", category);
                    i.putExtra("url", links.get(position));
                    i.putExtra("image_name", fileName);
                    i.putExtra("dimensions", dimensions.get(position));
                    i.putExtra("host", hosts.get(position));
                    i.putExtra("position", position);
                    startActivity(i);
                }

            }
        });

    } // End on Create

    /**
     * Sends one GET to url; Volley delivers the result on the main thread, where the listeners
     * update the lists and views directly.
     */
    public final void loadWallpapers() {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // Fill arraylist with JSONarray data
                    if (response == null) {
                        failedText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // Lists are emptied before parsing so a retry replaces the previous results
                    // instead of appending to them.
                    links.clear();
                    thumbs.clear();
                    dimensions.clear();
                    ids.clear();
                    hosts.clear();

                    // Each array element must be an object with "id", "host", "link", "thumb" and
                    // "dim" keys; a missing key or malformed JSON throws JSONException and shows
                    // the failure UI.
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);

                        ids.add(jObject.getString("id"));
                        hosts.add(jObject.getString("host"));
                        links.add(jObject.getString("link"));
                        thumbs.add(jObject.getString("thumb"));
                        dimensions.add(jObject.getString("dim"));


                    }

                    // Clean arraylist removing extra new line code from json
                    for (int i = 0; i < ids.size(); i++) {
                        String cleanString = ids.get(i).replace("\n", "");
                        ids.set(i, cleanString);
                    }

                    for (int i = 0; i < hosts.size(); i++) {
                        String cleanString = hosts.get(i).replace("\n", "");
                        hosts.set(i, cleanString);
                    }

                    for (int i = 0; i < thumbs.size(); i++) {
                        String cleanString = thumbs.get(i).replace("\n", "");
                        thumbs.set(i, cleanString);
                    }

                    for (int i = 0; i < links.size(); i++) {
                        String cleanString = links.get(i).replace("\n", "");
                        links.set(i, cleanString);
                    }

                    for (int i = 0; i < dimensions.size(); i++) {
                        String cleanString = dimensions.get(i).replace(
                                "\n", "");
                        dimensions.set(i, cleanString);
                    }


                    progressBar.setVisibility(View.INVISIBLE);

                    // An empty JSON array passes parsing but fails the size checks here, so it is
                    // shown as a failure with retry.
                    if (thumbs.size() > 0 && thumbs != null && dimensions.size() > 0 && dimensions != null && links.size() > 0 && links != null && screenWidth > 0) {
                        // A new adapter is built over the same list objects and rebound, which
                        // forces the grid to redraw with the new entries.
                        wallpaperAdapter = new SimpleWallpaperAdapter(
                                getBaseContext(), category, hosts, thumbs,
                                dimensions, ids);
                        gridView.setAdapter(wallpaperAdapter);
                        wallpaperAdapter.notifyDataSetInvalidated();
                    } else {

                        failedText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {

                    failedText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                }

            } // End on response

        }; // End Listener


//Start volley request
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing connection is detected by the error's string form, which contains its
                // class name; the failure UI below is shown for every error type.
                if (error.toString().contains("NoConnectionError") && !isFinishing()) {

                    showConnectionDialog();
                }

                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                listener, errorListener);
        // Combined with the cache clear in onCreate, no response is reused from disk.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Loading is asynchronous; until onAdLoaded runs, back press finishes without an ad.
     */
    public void loadInterstitialAd() {

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_id),
                adRequest, new InterstitialLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;

                        // Here this is the anonymous InterstitialLoadCallback, not the activity;
                        // the listener reaches the activity through that callback's owner field.
                        interstitialAd.setFullScreenContentCallback(new InterstitialAdListener(this));
                    }
                });
    }

    /**
     * The interstitial load callback. It hands InterstitialAdListener the activity as its owner.
     */
    public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Captures the enclosing activity when the callback is created.
         */
        public final WallpapersGrid owner = WallpapersGrid.this;
    }

    public static void retryLoad(WallpapersGrid grid) {
        grid.loadWallpapers();
    }

    /**
     * Returns the last path segment, e.g. ".../img/sea.jpg" gives "sea.jpg"; split drops trailing
     * empty strings, so "a/b/" gives "b".
     */
    public String fileName(final String curUrl) {
        final String[] splitUrl = curUrl.split("/");
        return splitUrl[splitUrl.length - 1];
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showConnectionDialog() {
        alertBuilder = new AlertDialog.Builder(WallpapersGrid.this);
        alertBuilder.setTitle("No Internet");
        alertBuilder.setMessage("Bad Connection. Please check your Internet connection.");
        // Retry dismisses the dialog and repeats the wallpaper request.
        alertBuilder.setNegativeButton("Retry",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        retryLoad(WallpapersGrid.this);

                    }
                });
        // Settings opens the system Wi-Fi picker by its action string; the activity stays open
        // behind it.
        alertBuilder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        startActivity(new Intent(
                                "android.net.wifi.PICK_WIFI_NETWORK"));

                    }
                });
        alertBuilder.create().show();
    }

}
