package app.favorites;

import com.selratra.hdwallpapers.ImageViewerPort;

/**
 * Both a() callbacks drop the viewer's interstitialAd reference; b() does nothing.
 */
public class ViewerAdCallback extends c.c.b.a.a.j {

    public final ImageViewerPort.InterstitialCallback viewerCallback;

    public ViewerAdCallback(ImageViewerPort.InterstitialCallback viewerCallback) { this.viewerCallback = viewerCallback; }

    @Override public void a() {  viewerCallback.outer.interstitialAd = null; }
    @Override public void a(c.c.b.a.a.a_2 adError) { viewerCallback.outer.interstitialAd = null; }
    @Override public void b() {  }
}
