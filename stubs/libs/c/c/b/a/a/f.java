package c.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's AdSize (minified name), in dp.
 */
public class f {
    public final int width;
    public final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner size for the given width. */
    public static f a(Context context, int width) {
        return new f(width, 50);
    }
}
