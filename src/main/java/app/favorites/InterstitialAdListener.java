package app.favorites;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.selratra.hdwallpapers.WallpapersGrid;

/**
 * Sets the owner's interstitialAd to null on both the dismissal callback and the error callback,
 * so the owner sees no ad afterwards.
 */
public class InterstitialAdListener extends FullScreenContentCallback {
    public final WallpapersGrid.InterstitialLoadCallback loadCallback;

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.owner.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError errorCode) {
        loadCallback.owner.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    public InterstitialAdListener(WallpapersGrid.InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
