/*
 * Shows a grid of wallpapers fetched as a JSON array over Volley, plus an adaptive banner ad. Each
 * object is split across six parallel lists (ids, categories, hosts, links, thumbs, dimensions),
 * which WallpaperAdapter and the click handler read by position. The response is kept in
 * CacheHolder and reused on the next onCreateView. Network, parse and size failures all show the
 * failure text and retry button. Tapping a cell opens ImageViewerPort with that wallpaper's
 * fields.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularFragment extends Fragment {

    /**
     * Endpoint read by loadWallpapers on every call, including retries.
     */
    public String url = "http://api.example/10K_HD_New/V3/10k_hd_read_daily_popular.php";
    public RequestQueue requestQueue;
    /**
     * The six lists are parallel: parseWallpapers appends one entry to each per JSON object, so
     * index i refers to the same wallpaper in all of them.
     */
    public ArrayList<String> thumbs;
    public ArrayList<String> links;
    public ArrayList<String> dimensions;
    public ArrayList<String> ids;
    public ArrayList<String> categories;
    public ArrayList<String> hosts;
    public int screenWidth;
    public WallpaperAdapter adapter;
    public GridView gridView;
    public ProgressBar progressBar;
    public Button retryButton;
    public TextView failedText;
    public FrameLayout mainAdContainer;
    public FrameLayout adContainer;
    public AdView adView;
    public AdRequest adRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels; the size check below rejects zero.
        screenWidth = metrics.widthPixels;
        links = new ArrayList<>();
        thumbs = new ArrayList<>();
        dimensions = new ArrayList<>();
        ids = new ArrayList<>();
        categories = new ArrayList<>();
        hosts = new ArrayList<>();

        // Instantiate the RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        View rootView;
        // The request is queued before the views below exist. This works because Volley posts its
        // callbacks to the main thread, which cannot run them until onCreateView returns.
        loadWallpapers();
        rootView = inflater.inflate(R.layout.fragment_layout, container, false);

        // By argument order, categories become the adapter's folder names, hosts its source types,
        // thumbs its file names and ids its item ids.
        adapter = new WallpaperAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);
        gridView = rootView.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        progressBar = rootView.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);

        retryButton = rootView.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the loading state and refetches; failedText is assigned below, before
                // any click can be delivered.
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadWallpapers();
            }
        });

        failedText = rootView.findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);

        //Admob
        mainAdContainer = rootView.findViewById(R.id.main_ad_container);
        adContainer = rootView.findViewById(R.id.ad_container);

        adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);
        adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels =displayMetrics.widthPixels;
        // Banner width in dp: for a 1440 px screen at density 3.5 this is 411.4, which the cast
        // below truncates to 411.
        float adWidth = (adWidthPixels / density);

        AdSize adSize =  AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getActivity(), (int) adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {
                // The outer container becomes visible only once an ad has loaded; the other
                // callbacks are empty.
                mainAdContainer.setVisibility(View.VISIBLE);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer receives the file name cut from the full link, plus the other fields
                // at the same position.
                String fileName = getFileName(links.get(position));
                Intent i = new Intent(getActivity(), ImageViewerPort.class);
                i.putExtra("id", ids.get(position));
                i.putExtra("category", categories.get(position));
                i.putExtra("image_name", fileName);
                i.putExtra("url", links.get(position));
                i.putExtra("dimensions", dimensions.get(position));
                i.putExtra("host", hosts.get(position));
                startActivity(i);
            }
        });

        // Use the cached response if there is one
        if (CacheHolder.cachedWallpapers.equals("")) {
            loadWallpapers();
        } else {
            // Cached path: rebuilds the lists from the stored response exactly as onResponse does,
            // without a request.
            clearLists();
            parseWallpapers(CacheHolder.cachedWallpapers);
            stripNewlines();
            progressBar.setVisibility(View.INVISIBLE);
            // Requires thumbs, dimensions and links to be non-empty, a known width and an attached
            // activity before the grid is replaced.
            if (thumbs.size() > 0 && dimensions.size() > 0 && links.size() > 0 && screenWidth > 0
                    && getActivity() != null) {
                adapter = new WallpaperAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);
                gridView.setAdapter(adapter);
                // Setting a fresh adapter and invalidating makes the grid discard views built for
                // the empty lists.
                adapter.notifyDataSetInvalidated();
            } else {
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        return rootView;
    }

    /**
     * Queues one GET for url; the response is cached, then cleared, parsed, stripped and
     * size-checked before the grid is swapped.
     */
    public final void loadWallpapers() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null body gets the same failure state as a network error.
                        if (response == null) {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // Cached before parsing, so even a body that fails to parse is what the
                        // next onCreateView will reuse.
                        CacheHolder.cachedWallpapers = response; //Cache string
                        clearLists();
                        parseWallpapers(response);
                        stripNewlines();
                        progressBar.setVisibility(View.INVISIBLE);
                        if (thumbs.size() > 0 && dimensions.size() > 0 && links.size() > 0 && screenWidth > 0
                                && getActivity() != null) {
                            adapter = new WallpaperAdapter(getActivity(), categories, hosts, thumbs, dimensions, ids);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetInvalidated();
                        } else {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error statuses land here; the lists and grid
                        // keep whatever they last showed.
                        failedText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
        // Disables Volley's disk cache so each load or retry asks the server again.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /**
     * Deletes every newline inside each value of all six lists, in place, so URLs and ids built
     * from them carry no stray line breaks.
     */
    public void stripNewlines() {
        for (int i = 0; i < ids.size(); i++){
            //Strip newline delimiters
            String tmp =  ids.get(i).replace("\n", "");
            ids.set(i, tmp);
        }
        for (int i = 0; i < categories.size(); i++){
            //Strip newline delimiters
            String tmp =  categories.get(i).replace("\n", "");
            categories.set(i, tmp);
        }
        for (int i = 0; i < hosts.size(); i++){
            //Strip newline delimiters
            String tmp =  hosts.get(i).replace("\n", "");
            hosts.set(i, tmp);
        }
        for (int i = 0; i < thumbs.size(); i++){
            String tmp =  thumbs.get(i).replace("\n", "");
            thumbs.set(i, tmp);
        }
        for (int i = 0; i < links.size(); i++){
            String tmp =  links.get(i).replace("\n", "");
            links.set(i, tmp);
        }
        for (int i = 0; i < dimensions.size(); i++){
            String tmp =  dimensions.get(i).replace("\n", "");
            dimensions.set(i, tmp);
        }
    }
    /**
     * Clears all six lists together so the next parse starts at index 0 in each.
     */
    public void clearLists() {
        links.clear();
        thumbs.clear();
        dimensions.clear();
        ids.clear();
        categories.clear();
        hosts.clear();
    }
    // Returns the last path segment of the URL
    public String getFileName(String url) {
        // String.split drops trailing empty pieces, so a link ending in a slash yields the segment
        // before it; for a/b/c.jpg the result is c.jpg.
        String [] split = url.split("/");
        return split[split.length - 1];
    }

    /**
     * Expects an array of objects with id, cat, host, link, thumb and dim strings, and appends
     * each value to its list in that order.
     */
    public void parseWallpapers(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            //Storing all wallpapers in arrays
            for (int i = 0; i < jsonArray.length(); i++) {
                //Getting the json object of the particular index inside the array
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // A missing key throws from getString partway through an object, leaving the lists
                // filled before it one entry longer than those after it.
                ids.add(jsonObject.getString("id"));
                categories.add(jsonObject.getString("cat"));
                hosts.add(jsonObject.getString("host"));
                links.add(jsonObject.getString("link"));
                thumbs.add(jsonObject.getString("thumb"));
                dimensions.add(jsonObject.getString("dim"));
            }
        } catch (JSONException e) {
            // Parse errors show the failure views, but the caller then runs its size check on
            // whatever was appended.
            failedText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            getActivity();
        }
    }
}
