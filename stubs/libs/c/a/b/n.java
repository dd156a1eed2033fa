package c.a.b;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * Stand-in for Volley's Request (minified name): the Volley library's request.
 */
public abstract class n<T> extends Request<T> {
    /** Whether the response may be cached. */
    public boolean k = true;

    public n(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        return f();
    }

    /** The POST parameters; none by default. */
    public Map<String, String> f() {
        return null;
    }
}
