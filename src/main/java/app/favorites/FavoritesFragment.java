/*
 * Shows the user's liked wallpapers in a grid, with a banner ad. onCreateView builds the request
 * address from the liked ids held by PreferenceStore. It then either parses the raw JSON kept in
 * CacheHolder.cachedFavorites or fetches it with loadFavorites. Every load runs clearLists,
 * parseJson and trimNewlines in that order, filling six parallel lists where one index is one
 * favorite, and then hands those lists to a new ImageGridAdapter. A failed or empty load shows the
 * failure text and a retry button, and tapping a cell opens ImageViewerPort with that entry's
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends Fragment {
    public ImageGridAdapter imageAdapter;
    /**
     * These are six parallel lists filled by parseJson. The same index in each describes one
     * favorite, and both the grid adapter and the click handler read them by position.
     */
    public ArrayList<String> imageLinks;
    public ArrayList<String> imageThumbs;
    public ArrayList<String> imageDimensions;
    public ArrayList<String> imageIds;
    public ArrayList<String> imageCategories;
    public ArrayList<String> imageHosts;
    public GridView gridView;
    Random r = new Random();
    public ProgressBar progressBar;
    public int screenWidth;
    public Button retryButton;
    public TextView failedText;
    public PreferenceStore preferenceStore;

    public AdView adView;
    public AdRequest adRequest;
    /**
     * Request address. The constructor and a successful load set it without ids, while
     * onCreateView and the retry button append the liked ids as fav_ids.
     */
    public String favoritesUrl;
    public FrameLayout mainAdContainer;
    public FrameLayout adContainer;

    public RequestQueue requestQueue;

    /**
     * Returns the text after the last slash, so "walls/sea.jpg" gives "sea.jpg". A path with no
     * slash comes back whole, and because split drops trailing empty parts, "a/b/" gives "b".
     */
    public String getFileName(String path) {
        // Split
        String[] links = path.split("/");

        // Return only the last part
        return links[links.length-1];
    }

    /**
     * Sends a GET to favoritesUrl and, on success, rebuilds the grid from the response. On a
     * network error or a null body it swaps the progress bar for the failure text and the retry
     * button.
     */
    public void loadFavorites() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, favoritesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            // Request Failed
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }

                        // The raw text is stored before parsing, so the next onCreateView parses
                        // it instead of fetching again, even if this parse then fails.
                        CacheHolder.cachedFavorites = response;
                        // Clearing first keeps the lists from growing when a response is loaded a
                        // second time. Trimming comes after parsing because it works on the filled
                        // lists.
                        clearLists();
                        parseJson(response);
                        trimNewlines();
                        progressBar.setVisibility(View.INVISIBLE);

                        // The grid is filled only when the lists hold entries, the width is known
                        // and the fragment is still attached. getActivity can be null when the
                        // reply arrives after the fragment has left its activity.
                        if (imageThumbs.size()>0 && imageDimensions.size()>0 && imageLinks.size() > 0 &&
                                screenWidth>0 && getActivity() != null) {
                            // The adapter takes categories as folder names, hosts as source types
                            // and thumbs as image names, matching its parameter order.
                            imageAdapter = new ImageGridAdapter(getActivity().getBaseContext(), imageCategories,
                                    imageHosts, imageThumbs, imageDimensions, imageIds);
                            gridView.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetInvalidated();

                            // After a successful load the address no longer carries the fav_ids
                            // query. The retry handler rebuilds it before loading again.
                            favoritesUrl = "http://api.example/10K_HD_New/V3/10k_hd_read_my_favourites.php";
                        }
                        else {
                            failedText.setVisibility(View.VISIBLE);
                            // This branch is reached on an empty array or a detached fragment, and
                            // this text replaces the failure text from the layout.
                            failedText.setText("You do not have any favorite photos");
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request Failed
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Caching
        stringRequest.setShouldCache(false);

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        preferenceStore = new PreferenceStore(getActivity().getBaseContext());
        // The liked ids are appended as stored, a comma-separated list such as "12,7,30".
        favoritesUrl = "http://api.example/10K_HD_New/V3/10k_hd_read_my_favourites.php?fav_ids=";
        favoritesUrl += preferenceStore.getLikedIds();

        imageLinks = new ArrayList<>();
        imageThumbs = new ArrayList<>();
        imageDimensions = new ArrayList<>();
        imageIds = new ArrayList<>();
        imageCategories = new ArrayList<>();
        imageHosts = new ArrayList<>();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getBaseContext());

        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);

        // An adapter over the still-empty lists is attached first, so the grid has one before any
        // data arrives.
        imageAdapter = new ImageGridAdapter(getActivity().getBaseContext(), imageCategories, imageHosts, imageThumbs,
                imageDimensions, imageIds);

        gridView = rootView.findViewById(R.id.gridview);
        gridView.setAdapter(imageAdapter);

        // Progressbar Start
        progressBar = rootView.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);
        // Progressbar End

        // Retry Button
        retryButton = rootView.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        // Retry hides the failure views and shows the progress bar. It rebuilds the address from
        // the ids stored now, so images liked since the last load are included.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                favoritesUrl = "http://api.example/10K_HD_New/V3/10k_hd_read_my_favourites.php?fav_ids=";
                favoritesUrl += preferenceStore.getLikedIds();
                loadFavorites();
            }
        });

        failedText = rootView.findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);

        mainAdContainer = rootView.findViewById(R.id.main_ad_container);
        adContainer = rootView.findViewById(R.id.ad_container);

        // Create an ad.
        adView = new AdView(getActivity().getBaseContext());
        // The AdView is created in code and placed in adContainer. Its size is set before loadAd
        // is called.
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adRequest = adBuilder.build();

        DisplayMetrics adDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(adDisplayMetrics);
        float adDensity = adDisplayMetrics.density;
        float adWidthPixels = adDisplayMetrics.widthPixels;
        // Converts the width to density-independent pixels for the adaptive banner size: 1080 px
        // at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels/adDensity);

        // Ad size for the screen width in dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getActivity(), adWidth);

        // Set the ad size.
        adView.setAdSize(adSize);

        // Load the adView.
        adView.loadAd(adRequest);

        // Of these callbacks, only onAdLoaded() acts: it reveals the outer ad container.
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
                mainAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

        });

        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        // position indexes the parallel lists directly. The viewer receives the
                        // id, category, host, dimensions, full link and the link's file name.
                        String imageURL = imageLinks.get(position);
                        String fileName = getFileName(imageURL);
                        Intent myIntent = new Intent(getActivity().getBaseContext(), ImageViewerPort.class);
                        myIntent.putExtra("id",imageIds.get(position));
                        myIntent.putExtra("category",imageCategories.get(position));
                        myIntent.putExtra("image_name",fileName);
                        myIntent.putExtra("url",imageLinks.get(position));
                        myIntent.putExtra("dimensions", imageDimensions.get(position));
                        myIntent.putExtra("host",imageHosts.get(position));
                        startActivity(myIntent);

                    }
                }
        );

        // Reuse the cached response when there is one
        if (CacheHolder.cachedFavorites.equals("")) {
            // With nothing cached, the progress bar stays visible until the loadFavorites callback
            // hides it.
            loadFavorites();
        }
        else {
            // Uses the same clear, parse and trim order as the network path, but favoritesUrl
            // keeps its fav_ids query here.
            clearLists();
            parseJson(CacheHolder.cachedFavorites);
            trimNewlines();
            progressBar.setVisibility(View.INVISIBLE);

            if (imageLinks.size()>0 && imageDimensions.size()>0 && imageThumbs.size() > 0
                    && screenWidth>0 && getActivity() != null) {
                imageAdapter = new ImageGridAdapter(getActivity().getBaseContext(), imageCategories, imageHosts,
                        imageThumbs, imageDimensions, imageIds);
                gridView.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetInvalidated();
            }
            else {
                failedText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        return rootView;
    }

    /**
     * Strips every "\n" from each entry of all six lists, so "42\n" becomes "42". Other whitespace
     * is kept.
     */
    public void trimNewlines() {
        for (int i = 0; i<imageIds.size(); i++) {
            String oldStr = imageIds.get(i);
            String newStr = oldStr.replace("\n","");
            imageIds.set(i, newStr);
        }

        for (int i = 0; i<imageCategories.size(); i++) {
            String oldStr = imageCategories.get(i);
            String newStr = oldStr.replace("\n","");
            imageCategories.set(i, newStr);
        }

        for (int i = 0; i<imageHosts.size(); i++) {
            String oldStr = imageHosts.get(i);
            String newStr = oldStr.replace("\n","");
            imageHosts.set(i, newStr);
        }

        for (int i = 0; i<imageThumbs.size(); i++) {
            String oldStr = imageThumbs.get(i);
            String newStr = oldStr.replace("\n","");
            imageThumbs.set(i, newStr);
        }

        for (int i = 0; i<imageLinks.size(); i++) {
            String oldStr = imageLinks.get(i);
            String newStr = oldStr.replace("\n","");
            imageLinks.set(i, newStr);
        }

        for (int i = 0; i<imageDimensions.size(); i++) {
            String oldStr = imageDimensions.get(i);
            String newStr = oldStr.replace("\n","");
            imageDimensions.set(i, newStr);
        }
    }

    public void clearLists() {
        imageLinks.clear();
        imageThumbs.clear();
        imageDimensions.clear();
        imageIds.clear();
        imageCategories.clear();
        imageHosts.clear();
    }

    /**
     * Reads a JSON array of objects and appends each object's id, cat, host, link, thumb and dim
     * to the matching list. It appends rather than replaces, so callers clear the lists first.
     * Malformed text or a missing key raises JSONException, which stops parsing at that point,
     * keeps what was already added and shows the failure views.
     */
    public void parseJson(String jsonString) {
        int count = 0;
        try {
            JSONArray mainobj = new JSONArray(jsonString);
            while (count < mainobj.length()) {
                JSONObject jsonobj = mainobj.getJSONObject(count);
                imageIds.add(jsonobj.getString("id"));
                imageCategories.add(jsonobj.getString("cat"));
                imageHosts.add(jsonobj.getString("host"));
                imageLinks.add(jsonobj.getString("link"));
                imageThumbs.add(jsonobj.getString("thumb"));
                imageDimensions.add(jsonobj.getString("dim"));
                count++;
            }
        } catch (JSONException e) {
            // Request Failed
            failedText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The address starts without ids. onCreateView replaces it with one that carries the liked
     * ids.
     */
    public FavoritesFragment() {
        favoritesUrl = "http://api.example/10K_HD_New/V3/10k_hd_read_my_favourites.php";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getActivity();
        }
    }

}
