/*
 * Reports the device's active network as a small code, and sends an image id to a server in a POST
 * request. getNetworkType reads the active connection from ConnectivityManager. uploadFavorite
 * builds a Volley StringRequest aimed at endpointUrl, whose form body carries the id under the key
 * "id", and queues it at once.
 */
package app.favorites;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class FavoriteUploader {
    /**
     * Code returned when there is no connection, or when it is neither WiFi nor mobile. As a
     * static int it is 0 unless assigned.
     */
    public static int noNetworkType;
    public String endpointUrl = "";

    public int getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = cm.getActiveNetworkInfo();
        if (mWifi != null) {
            if (mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1; // WiFi
            }
            else if (mWifi.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2; // Mobile Data
            }
            else {
                return noNetworkType; // Other network type
            }
        }
        else {
            return noNetworkType; // No Network
        }
    }

    /**
     * Each call creates a new Volley request queue from the given context instead of sharing one.
     */
    public void uploadFavorite(final String imageId, Context context) {

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, endpointUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this while building the POST body, so the id is sent form-encoded as
            // id=<imageId>. imageId is final so that this anonymous subclass can capture it.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("id", imageId);
                return paramsMap;
            }
        };

        // Add the request to the RequestQueue.
        Volley.newRequestQueue(context).add(stringRequest);

    }

}
