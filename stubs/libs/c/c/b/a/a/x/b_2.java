package c.c.b.a.a.x;

import c.c.b.a.a.k;

/**
 * Stand-in for the mobile ads SDK's InterstitialAdLoadCallback (minified name). A loaded ad is
 * handed to a(a_2), which hands it on to a(Object).
 */
public abstract class b_2 {
    public void a(a_2 interstitialAd) {
        a((Object) interstitialAd);
    }

    public void a(Object interstitialAd) {
    }

    public void a(k loadAdError) {
    }
}
