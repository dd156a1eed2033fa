/*
 * Fetches a random set of wallpapers as JSON from a web endpoint, fills six parallel lists with it
 * and shows them in a grid, with an adaptive banner ad. onCreateView creates the lists and an
 * adapter over them, then either reuses the response held in CacheHolder.cachedResponse or calls
 * fetchWallpapers. Both paths run the same sequence, clearLists, parseWallpapers, trimListEntries,
 * then rebuild the adapter or show the error text and retry button. A tap on a grid cell sends the
 * entry at that position to ImageViewerPort.
 */
package app.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.selratra.hdwallpapers.ImageViewerPort;
import com.selratra.hdwallpapers.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperGridFragment2 extends Fragment {

    /**
     * Index i of each list belongs to the same wallpaper, as appended together by parseWallpapers;
     * the adapter holds these same list objects.
     */
    public ArrayList<String> imageLinks, thumbs, dimensions, categories, hosts, ids;
    public WallpaperGridAdapter adapter;
    public int screenWidth;
    public GridView gridView;
    public ProgressBar progressBar;
    public Button retryButton;
    public TextView failedText;
    public RequestQueue requestQueue;
    public FrameLayout adContainer, mainAdContainer;
    public AdView adView;
    public AdRequest adRequest;
    public String url;

    public WallpaperGridFragment2() {
        new Random();
        url = "http://wallpapers-api.example/10K_HD_New/V3/10k_hd_read_random.php";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        imageLinks = new ArrayList<>();
        thumbs = new ArrayList<>();
        dimensions = new ArrayList<>();
        ids = new ArrayList<>();
        categories = new ArrayList<>();
        hosts = new ArrayList<>();
        // Created only once per fragment instance, so a view recreated later reuses the existing
        // queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        // Bound to the still empty lists so the grid has an adapter while data loads; the thumbs
        // list is what the adapter uses as its image keys.
        adapter = new WallpaperGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);

        gridView = view.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);

        retryButton = view.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        // Hides the error views and shows the progress bar before refetching, so the request
        // callbacks can reveal the error views again on failure.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                fetchWallpapers();
            }
        });

        failedText = view.findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);

        mainAdContainer = view.findViewById(R.id.main_ad_container);

        adContainer = view.findViewById(R.id.ad_container);
        adView = new AdView(getActivity());

        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequest = adRequestBuilder.build();

        // Get Ad size
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float widthDpi = outMetrics.density;
        // The adaptive banner size needs the width in dp: pixels divided by density, truncated,
        // e.g. 1080 / 2.625 = 411.4 gives 411.
        int adWidth = (int) (widthPixels / widthDpi);

        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getActivity(), adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
                // The outer container is made visible only once an ad has loaded; with no ad it
                // keeps the visibility set by the layout.
                mainAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The position indexes all six lists, so they must hold the same number of
                // entries.
                String imageName = extractFileName(imageLinks.get(position));
                Intent intent = new Intent(getActivity(), ImageViewerPort.class);
                intent.putExtra("id", ids.get(position));
                intent.putExtra("category", categories.get(position));
                intent.putExtra("image_name", imageName);
                intent.putExtra("url", imageLinks.get(position));
                intent.putExtra("dimensions", dimensions.get(position));
                intent.putExtra("host", hosts.get(position));
                startActivity(intent);
            }
        });

        // A non-empty cached response from an earlier fetch is reparsed with no network request;
        // the field is static, so it outlives this view and this fragment.
        if (CacheHolder.cachedResponse.equals("")) {
            fetchWallpapers();
        } else {
            // Clearing first matters because parseWallpapers appends, so a second pass would
            // otherwise double every entry.
            clearLists();
            parseWallpapers(CacheHolder.cachedResponse);
            trimListEntries();
            progressBar.setVisibility(View.INVISIBLE);
            // The grid is rebound only when entries exist and getActivity() is still non-null. Otherwise the
            // error text and retry button replace the grid.
            if (thumbs.size() > 0 && dimensions.size() > 0 && imageLinks.size() > 0 && screenWidth > 0 && getActivity() != null) {
                adapter = new WallpaperGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetInvalidated();

            } else {
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Volley delivers the callbacks on the main thread, so they touch views directly. A null
     * response or a request error shows the retry views; any other response is handled exactly
     * like the cached path in onCreateView.
     */
    public final void fetchWallpapers() {

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }

                        // Save it to the cache
                        CacheHolder.cachedResponse = response;
                        clearLists();
                        parseWallpapers(response);
                        trimListEntries();

                        progressBar.setVisibility(View.INVISIBLE);
                        // The new adapter wraps the same refilled lists; getActivity() is checked
                        // because the response can arrive after the fragment has lost its
                        // activity.
                        if (thumbs.size() > 0 && dimensions.size() > 0 && imageLinks.size() > 0 && screenWidth > 0 && getActivity() != null) {
                            adapter = new WallpaperGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetInvalidated();
                        } else {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });


        // Turns off Volley's own response cache, so each call goes to the network; CacheHolder is
        // the only reuse.
        stringRequest.setShouldCache(false);
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Removes every newline anywhere in each entry, not only at the ends, e.g. "DO\n" becomes
     * "DO", which the adapters need since they compare host codes with equals.
     */
    public void trimListEntries() {

        String newString;

        for (int i = 0; i < ids.size(); i++) {
            newString = ids.get(i).replace("\n", "");
            ids.set(i, newString);
        }

        for (int i = 0; i < categories.size(); i++) {
            newString = categories.get(i).replace("\n", "");
            categories.set(i, newString);
        }

        for (int i = 0; i < hosts.size(); i++) {
            newString = hosts.get(i).replace("\n", "");
            hosts.set(i, newString);
        }

        for (int i = 0; i < thumbs.size(); i++) {
            newString = thumbs.get(i).replace("\n", "");
            thumbs.set(i, newString);
        }

        for (int i = 0; i < imageLinks.size(); i++) {
            newString = imageLinks.get(i).replace("\n", "");
            imageLinks.set(i, newString);
        }

        for (int i = 0; i < dimensions.size(); i++) {
            newString = dimensions.get(i).replace("\n", "");
            dimensions.set(i, newString);
        }
    }

    /**
     * Cleared in place rather than replaced, so the adapter that shares these lists sees the
     * change.
     */
    public void clearLists() {
        imageLinks.clear();
        thumbs.clear();
        dimensions.clear();
        ids.clear();
        categories.clear();
        hosts.clear();
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash the
     * whole string comes back, and a trailing slash is ignored since split drops trailing empty
     * strings.
     */
    public String extractFileName(String filePath) {
        String[] segments = filePath.split("/");
        return segments[segments.length - 1];
    }

    /**
     * Expects a JSON array of objects, each with the keys id, cat, host, link, thumb and dim,
     * appended in that order to the lists. A missing key or non-array text throws JSONException,
     * which stops the loop and shows the retry views; entries appended before that stay in the
     * lists.
     */
    public void parseWallpapers(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                ids.add(id);

                String category = jsonObject.getString("cat");
                categories.add(category);

                String host = jsonObject.getString("host");
                hosts.add(host);

                String imageLink = jsonObject.getString("link");
                imageLinks.add(imageLink);

                String thumb = jsonObject.getString("thumb");
                thumbs.add(thumb);

                String dimension = jsonObject.getString("dim");
                dimensions.add(dimension);
            }
        } catch (JSONException e) {
            failedText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getActivity();
        }
    }
}
