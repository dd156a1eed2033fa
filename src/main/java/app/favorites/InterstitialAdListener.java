package app.favorites;

import com.selratra.hdwallpapers.WallpapersGrid;

/**
 * Sets the owner's interstitialAd to null on both the a() callback and the error callback, so the
 * owner sees no ad afterwards.
 */
public class InterstitialAdListener extends c.c.b.a.a.j {
    public final WallpapersGrid.InterstitialLoadCallback grid;

    @Override
    public void a() {
        grid.owner.interstitialAd = null;
    }

    @Override
    public void a(c.c.b.a.a.a_2 errorCode) {
        grid.owner.interstitialAd = null;
    }

    @Override
    public void b() {
    }

    public InterstitialAdListener(WallpapersGrid.InterstitialLoadCallback grid) {
        this.grid = grid;
    }
}
