package c.a.b.v;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import c.a.b.n;
import c.a.b.p;
import c.a.b.t;

/**
 * Stand-in for Volley's StringRequest (minified name): the response body as text, read with the
 * charset of its headers.
 */
public class i extends n<String> {
    public final p.b_2<String> listener;

    public i(int method, String url, p.b_2<String> listener, final p.a_2 errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new t(error));
            }
        });
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.a(response);
    }
}
