package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's AdListener. onAdLoaded() reports a loaded ad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
