package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's AdRequest.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
