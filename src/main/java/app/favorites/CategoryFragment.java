/*
 * Shows a grid of wallpaper categories fetched as a JSON array over Volley, plus an adaptive
 * banner ad. onCreateView wires the views, then either parses the response already held in
 * CacheHolder or calls loadCategories. Both paths fill the three parallel lists, strip newlines
 * and rebuild the adapter only when the data passes a size check. Network, parser and size-check
 * failures all end in the same state: progress hidden, failure text and retry button shown. Retry
 * restores the loading state and calls loadCategories again, and tapping a category opens
 * WallpapersGrid for that name.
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
import com.selratra.hdwallpapers.R;
import com.selratra.hdwallpapers.WallpapersGrid;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    public RequestQueue requestQueue;
    /**
     * names, imageUrls and pageLinks are parallel: index i in each comes from the same JSON
     * object, so they must be filled and cleared together.
     */
    public ArrayList<String> names;
    public ArrayList<String> imageUrls;
    public ArrayList<String> pageLinks;
    public CategoryAdapter adapter;
    public int screenWidth;
    public View rootView;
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
        // Full display width in pixels, handed to every CategoryAdapter; it must be positive
        // before a parsed list is shown.
        screenWidth = metrics.widthPixels;
        imageUrls = new ArrayList<>();
        names = new ArrayList<>();
        pageLinks = new ArrayList<>();
        // Instantiate the RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getBaseContext());
        rootView = inflater.inflate(R.layout.category_layout, container, false);

        // The adapter is bound to the lists while they are still empty, so the grid starts blank
        // and is replaced once data arrives.
        adapter = new CategoryAdapter(getActivity().getBaseContext(), screenWidth, imageUrls, names);
        gridView  = rootView.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        progressBar = rootView.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.VISIBLE);
        retryButton = rootView.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the loading state before the new request; failedText is assigned
                // further down, but this click can only arrive after onCreateView has finished.
                failedText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadCategories();
            }
        });
        failedText = rootView.findViewById(R.id.failed_text);
        failedText.setVisibility(View.INVISIBLE);

        //Admob
        mainAdContainer = rootView.findViewById(R.id.main_ad_container);
        adContainer = rootView.findViewById(R.id.ad_container);

        adView = new AdView(getActivity().getBaseContext());
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);
        adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels =displayMetrics.widthPixels;
        // Converts the width to density-independent pixels for the adaptive size; for example,
        // 1080 px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        float adWidth = (adWidthPixels / density);

        // The anchored adaptive banner picks its height for the current orientation from that
        // width.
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
                // Only a successful load makes the outer ad container visible; the other callbacks
                // do nothing.
                mainAdContainer.setVisibility(View.VISIBLE);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Every category opens the same endpoint; only the
                                                // category extra tells WallpapersGrid which one was
                                                // tapped.
                                                String url = "http://api.example/10K_HD_New/V3/10k_hd_read_all.php";
                                                Intent i = new Intent(getActivity().getBaseContext(), WallpapersGrid.class);
                                                i.putExtra("category", names.get(position));
                                                i.putExtra("url", url);
                                                startActivity(i);
                                            }
                                        });

        // Use the cached response if there is one
        if (CacheHolder.cachedCategories.equals("")) {
            loadCategories();
        } else {
            // Cached path: the lists were just created, and this repeats the success handling of
            // loadCategories without a network call.
            names.clear();
            imageUrls.clear();
            pageLinks.clear();
            parseCategories(CacheHolder.cachedCategories);
            stripNewlines();
            progressBar.setVisibility(View.INVISIBLE);
            // The grid is shown only when both lists hold items and have equal length, the width
            // is known and the fragment is still attached; anything else falls through to the
            // failure views.
            if (imageUrls.size() > 0 && names.size() > 0 && screenWidth > 0 &&
                        imageUrls.size() == names.size() && getActivity() != null) {
                adapter = new CategoryAdapter(getActivity().getBaseContext(), screenWidth, imageUrls, names);
                gridView.setAdapter(adapter);
                // notifyDataSetInvalidated makes the grid drop its current views and rebuild from
                // the new adapter.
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
     * Sends one GET for the category list; Volley delivers onResponse or onErrorResponse on the
     * main thread, so the callbacks can touch views directly.
     */
    public final void loadCategories() {
        String url = "http://api.example/10K_HD_New/V3/categories_read_main.php";
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null body is treated like a network error.
                        if (response == null) {
                            failedText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // The raw text is cached before parsing, so a later onCreateView reuses it
                        // even if parsing here fails.
                        CacheHolder.cachedCategories = response; //Caching the string
                        // Clearing first keeps a retry from appending a second copy of every
                        // category.
                        clearLists();
                        parseCategories(response);
                        stripNewlines();
                        progressBar.setVisibility(View.INVISIBLE);
                        if (imageUrls.size() > 0 && names.size() > 0 && screenWidth > 0 &&
                                imageUrls.size() == names.size() && getActivity() != null) {
                            adapter = new CategoryAdapter(getActivity().getBaseContext(), screenWidth, imageUrls, names);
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
                        failedText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
        // Volley's own HTTP cache is disabled so each call reaches the server; CacheHolder holds
        // the in-memory copy instead.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Removes every newline anywhere in each value, not only at the end; for example, Nature
     * followed by a newline becomes Nature.
     */
    public void stripNewlines() {
        for (int i = 0; i < names.size(); i++){
            //Strip newline delimiters
            String tmp =  names.get(i).replace("\n", "");
            names.set(i, tmp);
        }
        for (int i = 0; i < imageUrls.size(); i++){
            String tmp =  imageUrls.get(i).replace("\n", "");
            imageUrls.set(i, tmp);
        }
        for (int i = 0; i < pageLinks.size(); i++){
            String tmp =  pageLinks.get(i).replace("\n", "");
            pageLinks.set(i, tmp);
        }
    }
    /**
     * Empties all three lists together so their indexes stay aligned.
     */
    public void clearLists() {
        names.clear();
        imageUrls.clear();
        pageLinks.clear();
    }
    /**
     * Expects a JSON array of objects, each holding name, img_link and page_link strings, and
     * appends them to the lists in array order.
     */
    public void parseCategories(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            //Storing all categories in array
            for (int i = 0; i < jsonArray.length(); i++) {
                //Getting the json object of the particular index inside the array
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws when a key is missing, and entries added before that point
                // stay; a missing img_link leaves names one longer than imageUrls, which the
                // caller's equal-size check rejects.
                names.add(jsonObject.getString("name"));
                imageUrls.add(jsonObject.getString("img_link"));
                pageLinks.add(jsonObject.getString("page_link"));
            }
        } catch (JSONException e) {
            // On any parse error the failure views are shown, but the caller still runs its own
            // check on whatever was added.
            failedText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
