/*
 * Shows a grid of entries fetched as a JSON array over HTTP, with a banner ad shown once one
 * loads. onCreateView makes six parallel lists, binds them to a RatingGridAdapter and sets up the
 * ad. It then fills the lists from the static string CacheHolder.latestCache, or calls
 * loadFromNetwork when that string is empty. loadFromNetwork writes each non-null response back
 * into the cache. Both paths run clearLists, parseJson and trimNewlines in that order, then show
 * either the retry views or a new adapter. A tapped grid position reads the same index from every
 * list to fill the extras for ImageViewerPort.
 */
package app.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LatestFragment extends Fragment {

    /**
     * Endpoint read with a GET in loadFromNetwork; parseJson expects a JSON array of objects with
     * the keys id, cat, host, link, thumb and dim.
     */
    public String url = "http://api.example/10K_HD_New/V3/10k_hd_read_new.php";

    public GridView gridView;
    public RatingGridAdapter ratingAdapter;

    /**
     * Display width in pixels, set in onCreateView; it is only read by the empty-result checks,
     * where zero or less counts as a failure.
     */
    public int screenWidth;

    /**
     * adContainer receives the AdView; mainAdContainer is only made visible from onAdLoaded.
     */
    public FrameLayout adContainer;
    public FrameLayout mainAdContainer;

    public AdView adView;
    public AdRequest adRequest;

    public RequestQueue requestQueue;
    public TextView failedText;
    public Button retryButton;

    public ProgressBar progressBar;

    /**
     * Parallel lists: index i of each list comes from the i-th object of the parsed array, and the
     * tap handler relies on that shared index.
     */
    public ArrayList<String> links;
    public ArrayList<String> thumbs;
    public ArrayList<String> dimensions;
    public ArrayList<String> ids;
    public ArrayList<String> hosts;
    public ArrayList<String> categories;

    public LatestFragment() {
        new Random();
    }

    @Override

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Screen width is captured before any data is loaded so the later checks can test it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        // Fresh lists on every view creation, so a recreated view starts empty and is refilled
        // from the cache or the network.
        links = new ArrayList<>();
        thumbs = new ArrayList<>();
        dimensions = new ArrayList<>();
        ids = new ArrayList<>();
        categories = new ArrayList<>();
        hosts = new ArrayList<>();


        // The queue is built once per fragment instance and reused by later view creations and
        // every retry.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        final View view = inflater.inflate(R.layout.fragment_layout, container, false);

        // An adapter over the still-empty lists is bound at once, so the grid has an adapter while
        // data loads.
        ratingAdapter = new RatingGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);

        gridView = view.findViewById(R.id.gridview);

        gridView.setAdapter(ratingAdapter);

        progressBar = view.findViewById(R.id.download_progress);
        // The spinner stays visible until the cache path or a network callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        retryButton = view.findViewById(R.id.retry_button);

        retryButton.setVisibility(View.INVISIBLE);

        // Retry hides the failure views, shows the spinner again and issues a new request; this
        // handler is the only thing that restarts a load after a failure.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadFromNetwork();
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

        DisplayMetrics adDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(adDisplayMetrics);

        // Converts the pixel width to dp for the adaptive banner size, for example 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adDisplayMetrics.widthPixels / adDisplayMetrics.density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getActivity(), adWidth);

        adView.setAdSize(adSize);

        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {
                // The outer ad container is revealed only after a successful load, so a failed
                // load keeps it in its layout default state.
                mainAdContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {

            }
        });


        // A non-empty cached string is parsed at once on the main thread with no request; only an
        // empty cache triggers a fetch.
        if (CacheHolder.latestCache.equals("")) {

            loadFromNetwork();

        } else {

            // Clearing first stops a second parse from appending a duplicate copy of every entry.
            clearLists();

            parseJson(CacheHolder.latestCache);

            trimNewlines();

            progressBar.setVisibility(View.INVISIBLE);

            // The retry state is shown if any of the three checked lists is empty, the width is
            // not positive, or getActivity() is null.
            if (thumbs.size() <= 0 || dimensions.size() <= 0 || links.size() <= 0 || screenWidth <= 0 || getActivity() == null) {

                showRetryState();


            } else {

                // A new adapter is built over the refilled lists and rebound to the grid, then
                // told to invalidate so the grid redraws.
                ratingAdapter = new RatingGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);

                gridView.setAdapter(ratingAdapter);

                ratingAdapter.notifyDataSetInvalidated();

            }
        }


        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, final View view, final int position, long id) {


                // Only the final path segment of the link is passed as the image name, for example
                // "a/b/c.jpg" gives "c.jpg".
                final String imagePath = lastPathSegment(links.get(position));

                Intent intent = new Intent(getActivity(), ImageViewerPort.class);

                intent.putExtra("id", ids.get(position));
                intent.putExtra("category", categories.get(position));
                intent.putExtra("image_name", imagePath);
                intent.putExtra("url", links.get(position));
                intent.putExtra("dimensions", dimensions.get(position));
                intent.putExtra("host", hosts.get(position));
                startActivity(intent);

            }

        });

        return view;
    }


    /**
     * Queues a GET whose listener runs on the main thread. A non-null response is stored in
     * CacheHolder.latestCache before parsing, so even a body that fails to parse is cached and is
     * parsed again on the next view creation instead of being fetched. A null body or a network
     * error both lead to the retry views through onLoadFailed.
     */
    public final void loadFromNetwork() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response == null) {


                    onLoadFailed(LatestFragment.this);

                    return;
                }

                CacheHolder.latestCache = response;

                clearLists();

                parseJson(response);

                trimNewlines();

                progressBar.setVisibility(View.INVISIBLE);

                if (thumbs.size() <= 0 || dimensions.size() <= 0 || links.size() <= 0 || screenWidth <= 0 || getActivity() == null) {


                    showRetryState();

                } else {

                    ratingAdapter = new RatingGridAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);

                    gridView.setAdapter(ratingAdapter);

                    ratingAdapter.notifyDataSetInvalidated();

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                onLoadFailed(LatestFragment.this);

            }
        });

        // Volley keeps no HTTP cache of this response, so each call goes to the network;
        // CacheHolder is the only reuse.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Static helper that shows the retry views of the given fragment.
     */
    public static void onLoadFailed(LatestFragment latestFragment) {

            latestFragment.showRetryState();

    }

    /**
     * Shows the failure text and retry button and hides the spinner; it leaves the grid and its
     * adapter as they are.
     */
    public final void showRetryState() {

        failedText.setVisibility(View.VISIBLE);

        retryButton.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Splits on "/" and returns the last piece. String.split drops trailing empty strings, so
     * "a/b/" gives "b", a string with no slash comes back whole, and an empty string gives "".
     */
    public String lastPathSegment(String url) {

        String[] segments = url.split("/");

        return segments[segments.length - 1];

    }



    /**
     * Removes every "\n" from each entry of all six lists in place, for example "abc\n" becomes
     * "abc"; carriage returns and other whitespace are kept.
     */
    public void trimNewlines() {

        int i;

        String id;

        String category;

        String host;

        String thumb;

        String link;



        for (i = 0; i < ids.size(); i++) {

            id = ids.get(i);

            id = id.replace("\n", "");

            ids.set(i, id);

        }

        for (i = 0; i < categories.size(); i++) {

            category = categories.get(i);

            category = category.replace("\n", "");

            categories.set(i, category);

        }

        for (i = 0; i < hosts.size(); i++) {

            host = hosts.get(i);

            host = host.replace("\n", "");

            hosts.set(i, host);

        }

        for (i = 0; i < thumbs.size(); i++) {

            thumb = thumbs.get(i);

            thumb = thumb.replace("\n", "");

            thumbs.set(i, thumb);

        }

        for (i = 0; i < links.size(); i++) {

            link = links.get(i);

            link = link.replace("\n", "");

            links.set(i, link);

        }

        for (i = 0; i < dimensions.size(); i++) {

            String newDimension = dimensions.get(i);

            newDimension = newDimension.replace("\n", "");

            dimensions.set(i, newDimension);

        }


    }


    /**
     * Appends one entry per list for each object in the array. getString turns non-string values
     * into text, so an id of 7 is stored as "7". A non-array body, a non-object element or a
     * missing key throws JSONException, which shows the retry views. Entries added before the
     * failure stay in the lists, and if getString fails partway through an object, the lists
     * filled earlier in that object hold one entry more than the rest.
     */
    public void parseJson(String jsonData) {

        try {

                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i  = 0; i < jsonArray.length(); i++) {

                    final JSONObject jsonObject = jsonArray.getJSONObject(i);


                    ids.add(jsonObject.getString("id"));
                    categories.add(jsonObject.getString("cat"));
                    hosts.add(jsonObject.getString("host"));
                    links.add(jsonObject.getString("link"));
                    thumbs.add(jsonObject.getString("thumb"));
                    dimensions.add(jsonObject.getString("dim"));

                }
        } catch (JSONException jsonException) {

            showRetryState();


        }

    }




    /**
     * Empties all six lists; the lists are cleared in place, not replaced.
     */
    public void clearLists() {

        links.clear();
        thumbs.clear();
        dimensions.clear();
        ids.clear();
        categories.clear();
        hosts.clear();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            getActivity();

        }

    }
}
