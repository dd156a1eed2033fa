/*
 * Full-screen ad callback that works through the interstitial callback it is given, reaching a
 * shared object through that callback's outer field, so the cleared interstitialAd is the one that
 * object holds.
 */
package app.favorites;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.selratra.hdwallpapers.ImageViewerPort;

/**
 * Dismissal and a failure to show drop the viewer's interstitialAd reference; being shown does
 * nothing.
 */
public class ViewerAdCallback extends FullScreenContentCallback {

    /**
     * Set once in the constructor; both clearing callbacks go through its outer field.
     */
    public final ImageViewerPort.InterstitialCallback viewerCallback;

    public ViewerAdCallback(ImageViewerPort.InterstitialCallback viewerCallback) { this.viewerCallback = viewerCallback; }

    /**
     * Dismissal and a show failure both end with the ad no longer displayable, so the same field
     * is set to null in each case.
     */
    @Override public void onAdDismissedFullScreenContent() {  viewerCallback.outer.interstitialAd = null; }
    @Override public void onAdFailedToShowFullScreenContent(AdError adError) { viewerCallback.outer.interstitialAd = null; }
    @Override public void onAdShowedFullScreenContent() {  }
}
