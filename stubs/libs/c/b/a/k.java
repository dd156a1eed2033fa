package c.b.a;

import android.content.Context;

/**
 * Stand-in for Glide's RequestManager (minified name): starts image requests.
 */
public class k {
    public final Context context;

    public k(Context context) {
        this.context = context;
    }

    /** A request for the image at url. */
    public j a(String url) {
        return new j(context).a(url);
    }

    public j load(String url) {
        return a(url);
    }

    /** A request whose result is a Bitmap. */
    public j d() {
        return new j(context);
    }
}
