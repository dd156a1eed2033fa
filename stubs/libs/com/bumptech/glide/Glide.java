package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide's entry class.
 */
public class Glide {
    /** The request manager for context. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
