package c.c.b.a.a;

/**
 * Stand-in for the mobile ads SDK's AdListener (minified name). g() reports a loaded ad.
 */
public abstract class c_2 {
    public void a() {
    }

    public void a(k error) {
    }

    public void b() {
    }

    public void V() {
    }

    public void g() {
    }

    public void h() {
    }
}
