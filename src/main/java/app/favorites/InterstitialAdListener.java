package app.favorites;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.selratra.hdwallpapers.WallpapersGrid;

/**
 * Sets the owner's interstitialAd to null on both the dismissal callback and the error callback,
 * so the owner sees no ad afterwards.
 */
public class InterstitialAdListener extends FullScreenContentCallback {
    public final WallpapersGrid.InterstitialLoadCallback grid;

    @Override
    public void onAdDismissedFullScreenContent() {
        grid.owner.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError errorCode) {
        grid.owner.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    public InterstitialAdListener(WallpapersGrid.InterstitialLoadCallback grid) {
        this.grid = grid;
    }
}
