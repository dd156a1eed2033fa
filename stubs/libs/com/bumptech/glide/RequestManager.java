package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide's RequestManager: starts image requests.
 */
public class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /** A request for the image at url. */
    public RequestBuilder load(String url) {
        return new RequestBuilder(context).load(url);
    }

    /** A request whose result is a Bitmap. */
    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }
}
