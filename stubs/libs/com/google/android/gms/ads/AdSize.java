package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's AdSize under its real name, over the minified one.
 */
public class AdSize extends c.c.b.a.a.f {
    public AdSize(int width, int height) {
        super(width, height);
    }

    public static AdSize a(Context context, int width) {
        c.c.b.a.a.f size = c.c.b.a.a.f.a(context, width);
        return new AdSize(size.width, size.height);
    }
}
