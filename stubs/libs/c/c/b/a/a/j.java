package c.c.b.a.a;

/**
 * Stand-in for the mobile ads SDK's FullScreenContentCallback (minified name): a() the ad was
 * dismissed, a(error) it failed to show, b() it was shown.
 */
public abstract class j {
    public void a() {
    }

    public void a(a_2 error) {
    }

    public void b() {
    }
}
