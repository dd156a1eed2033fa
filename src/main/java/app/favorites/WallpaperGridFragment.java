/*
 * Shows an editors' choice wallpaper grid from a JSON array fetched with Volley, or from the copy
 * kept in CacheHolder.editorsChoiceJson once a fetch has succeeded. Each load runs clearLists,
 * parseResponse and stripNewlines in that order, checks the results, and then puts a fresh
 * WallpaperAdapter2 over the six parallel lists. Tapping a cell starts ImageViewerPort with that
 * index's fields as extras. Failed loads show a message and a retry button that fetches again, and
 * a banner ad's container is shown only once an ad loads.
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

public class WallpaperGridFragment extends Fragment {

    /**
     * Parallel lists filled only by parseResponse, one entry per JSON object, so index i in each
     * refers to the same wallpaper.
     */
    public ArrayList<String> links, thumbs, categories, ids, hosts, dimensions;
    /**
     * screenWidth is read only by the checks that decide whether a load succeeded.
     */
    public String url = "http://api.example/10K_HD_New/V3/10k_hd_read_editors_choice.php"; public int screenWidth; Random random = new Random();
    public FrameLayout mainAdContainer;
    public FrameLayout adContainer;
    public AdView adView;
    public AdRequest adRequest;
    public ProgressBar progressBar;
    public Button retryButton;
    public TextView failedText;
    public GridView gridView;
    public WallpaperAdapter2 adapter;
    /**
     * Created lazily and reused, so repeated loads share one queue.
     */
    public RequestQueue requestQueue;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in physical pixels; a value of 0 makes every load count as a failure.
        screenWidth = displayMetrics.widthPixels;

        // New lists on each view creation; the first adapter below is bound to them while they are
        // still empty.
        links = new ArrayList<String>(); thumbs = new ArrayList<String>();
        dimensions = new ArrayList<String>(); ids = new ArrayList<String>(); categories = new ArrayList<String>(); hosts = new ArrayList<String>();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());


        View v = inflater.inflate(R.layout.fragment_layout, container, false);

        //main grid and adapter
        adapter = new WallpaperAdapter2(getActivity(), categories, hosts, thumbs, dimensions, ids);
        gridView = v.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        // Stays visible until a load finishes either way.
        progressBar = v.findViewById(R.id.download_progress); progressBar.setVisibility(View.VISIBLE);

        retryButton = v.findViewById(R.id.retry_button);
        retryButton.setVisibility(View.INVISIBLE); retryButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // Always goes to the network, not the cached text, and restores the loading state
            // first.
            failedText.setVisibility(View.INVISIBLE); retryButton.setVisibility(View.INVISIBLE); progressBar.setVisibility(View.VISIBLE); loadEditorsChoice();
        }});
        failedText = v.findViewById(R.id.failed_text); failedText.setVisibility(View.INVISIBLE);



        //banner ad setup
        mainAdContainer = v.findViewById(R.id.main_ad_container);
        adContainer = v.findViewById(R.id.ad_container);
        adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = builder.build();
        DisplayMetrics adDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(adDisplayMetrics);
        float widthPixels = adDisplayMetrics.widthPixels;
        float density = adDisplayMetrics.density;
        // Adaptive banners take a width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392.7, cast to 392.
        int adWidth = (int) (widthPixels/density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getActivity(), adWidth);
        adView.setAdSize(adSize); adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdClosed() { }
            public void onAdFailedToLoad(LoadAdError i) { }
            // Only a successful load reveals the outer container; on failure it keeps the
            // visibility set in the layout.
            public void onAdLoaded() { mainAdContainer.setVisibility(View.VISIBLE); }
            public void onAdOpened() { }
            public void onAdImpression() { }
            public void onAdClicked() { }
        });



        //opens the ImageViewerPort activity
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every extra comes from index i of the parallel lists, so they must still be
                // aligned with the grid when a cell is tapped.
                String fileName = fileNameFromUrl(links.get(i));
                Intent intent = new Intent(getActivity(), ImageViewerPort.class);
                intent.putExtra("id", ids.get(i));
                intent.putExtra("category", categories.get(i));
                intent.putExtra("url", links.get(i));
                intent.putExtra("image_name", fileName);
                intent.putExtra("dimensions", dimensions.get(i));
                intent.putExtra("host", hosts.get(i));
                startActivity(intent);
            }
        });



        // Empty cached text means a fetch is needed; otherwise the stored body is parsed and no
        // request is made.
        if(CacheHolder.editorsChoiceJson.equals("")) loadEditorsChoice();
        else {
            clearLists(); parseResponse(CacheHolder.editorsChoiceJson); stripNewlines(); progressBar.setVisibility(View.INVISIBLE);

            // Any empty list, a zero width or a detached fragment shows the failure views and
            // leaves the grid on its earlier adapter.
            if(thumbs.size() <= 0 || dimensions.size() <= 0 || links.size() <= 0 || screenWidth <= 0 || getActivity() == null) {
                failedText.setVisibility(View.VISIBLE); retryButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.INVISIBLE); return v;
            }
            // A new adapter is created for each load; it re-reads liked ids from the store.
            adapter = new WallpaperAdapter2(getActivity(), categories, hosts, thumbs, dimensions, ids); gridView.setAdapter(adapter); adapter.notifyDataSetInvalidated();
        }

        return v;
    }



    /**
     * Fetches the JSON with a GET request. A non-null body is kept in CacheHolder before parsing
     * so later view creations can skip the request, and any error response shows the failure
     * views.
     */
    public final void loadEditorsChoice(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, this.url, new Response.Listener<String>() {
            public void onResponse(String response) {
                // A null body is treated like a network error and leaves the cache unchanged.
                if(response == null) { failedText.setVisibility(View.VISIBLE); retryButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.INVISIBLE); return; }
                CacheHolder.editorsChoiceJson = response; clearLists(); parseResponse(response); stripNewlines(); progressBar.setVisibility(View.INVISIBLE);

                if(thumbs.size() <= 0 || dimensions.size() <= 0 || links.size() <= 0 || screenWidth <= 0 || getActivity() == null) {
                    failedText.setVisibility(View.VISIBLE); retryButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.INVISIBLE); return;
                }
                adapter = new WallpaperAdapter2(getActivity(), categories, hosts, thumbs, dimensions, ids); gridView.setAdapter(adapter); adapter.notifyDataSetInvalidated();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                failedText.setVisibility(View.VISIBLE); retryButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // Guarded here too so a call does not rely on onCreateView having made the queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // Volley's own response cache is turned off; reuse goes through CacheHolder only.
        stringRequest.setShouldCache(false); requestQueue.add(stringRequest);
    }



    /**
     * Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; split drops trailing
     * empty parts, so "a/b/" gives "b".
     */
    public String fileNameFromUrl(String url){
        String filenameWithExt[] = url.split("/"); return filenameWithExt[filenameWithExt.length - 1];
    }

    /**
     * Expects an array of objects whose id, cat, host, link, thumb and dim fields are read as
     * strings, and appends to the lists. Once a field fails to read, the loop stops and the
     * failure views are shown, while the entries added before it stay in the lists.
     */
    public void parseResponse(String response){
            try{
                JSONArray jArray = new JSONArray(response);
                for (int i = 0; i<jArray.length(); i++){
                    JSONObject jObject = jArray.getJSONObject(i);
                    ids.add(jObject.getString("id")); categories.add(jObject.getString("cat")); hosts.add(jObject.getString("host"));
                    links.add(jObject.getString("link")); thumbs.add(jObject.getString("thumb")); dimensions.add(jObject.getString("dim"));
                }
            } catch (JSONException e) {
                failedText.setVisibility(View.VISIBLE); retryButton.setVisibility(View.VISIBLE); progressBar.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Needed before parsing because parseResponse only appends; without it a reload would
     * duplicate every item.
     */
    public void clearLists(){
        links.clear(); thumbs.clear(); dimensions.clear(); ids.clear(); categories.clear(); hosts.clear();
    }

    /**
     * Removes each "\n" anywhere in each value, not only at the end; other whitespace is kept.
     */
    public void stripNewlines(){
        for(int i=0; i<ids.size(); i++){ ids.set(i, ids.get(i).replace("\n","") ); }
        for(int i=0; i<categories.size(); i++){ categories.set(i, categories.get(i).replace("\n","") ); }
        for(int i=0; i<hosts.size(); i++){ hosts.set(i, hosts.get(i).replace("\n","") ); }
        for(int i=0; i<thumbs.size(); i++){ thumbs.set(i, thumbs.get(i).replace("\n","") ); }
        for(int i=0; i<links.size(); i++){ links.set(i, links.get(i).replace("\n","") ); }
        for(int i=0; i<dimensions.size(); i++){ dimensions.set(i, dimensions.get(i).replace("\n","") ); }
    }

    /**
     * Passes the hint to Fragment's own handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { getActivity(); }
    }
}
