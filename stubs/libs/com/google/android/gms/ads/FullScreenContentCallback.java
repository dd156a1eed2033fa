package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's FullScreenContentCallback: whether a full-screen ad was
 * dismissed, failed to show, or was shown.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
