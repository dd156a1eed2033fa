package c.b.a.s.j;

import android.graphics.drawable.Drawable;

import c.b.a.s.c_2;
import c.b.a.s.k.b_2;

/**
 * Stand-in for Glide's Target (minified name). The stand-in calls a(resource, transition) when the
 * image has loaded and b(Drawable) when it failed.
 */
public interface h<R> {
    void a(R resource, b_2<? super R> transition);

    void b(Drawable errorDrawable);

    void a();

    void a(Drawable placeholder);

    void a(c_2 request);

    void a(g sizeReadyCallback);

    void b();

    void b(g sizeReadyCallback);

    c_2 c();

    void c(Drawable placeholder);

    void onDestroy();
}
