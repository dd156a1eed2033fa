package c.a.b;

import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's VolleyError (minified name). It wraps the library's error, and its text
 * keeps that error's class name, such as NoConnectionError.
 */
public class t extends Exception {
    public t(VolleyError cause) {
        super(cause.toString(), cause);
    }
}
