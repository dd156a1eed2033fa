package b.s;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import c.a.b.o;
import c.a.b.v.d;

/**
 * Stand-in for Volley's newRequestQueue (minified name), handing on to the Volley library.
 */
public class y {
    /** A new request queue with a disk cache, already started. */
    public static o d(Context context) {
        o queue = new o(new d(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
