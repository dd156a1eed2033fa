package com.bumptech.glide;

import android.content.Context;

import c.b.a.b_2;
import c.b.a.k;

/**
 * Stand-in for Glide's entry class under its real name, handing on to the minified one.
 */
public class Glide {
    public static k with(Context context) {
        return b_2.b(context);
    }
}
