package c.a.b.v;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Stand-in for Volley's DiskBasedCache (minified name): the Volley library's disk cache.
 */
public class d extends DiskBasedCache {
    public d(File root) {
        super(root);
    }

    /** Empties the cache. */
    public void a() {
        clear();
    }
}
