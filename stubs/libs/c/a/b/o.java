package c.a.b;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Stand-in for Volley's RequestQueue (minified name): the Volley library's queue.
 */
public class o extends RequestQueue {
    /** The disk cache. */
    public final Cache e;

    public o(Cache cache, Network network) {
        super(cache, network);
        e = cache;
    }

    /** Adds the request, caching its response only when its k says so. */
    public <T> n<T> a(n<T> request) {
        request.setShouldCache(request.k);
        add(request);
        return request;
    }
}
