package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's AdRequest under its real name, over the minified one.
 */
public class AdRequest extends c.c.b.a.a.e {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends c.c.b.a.a.e.a_2 {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
