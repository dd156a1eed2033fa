package c.c.b.a.e.a;

import android.content.Context;

import c.c.b.a.a.v.b_2;
import c.c.b.a.a.v.c_2;

/**
 * Stand-in for the mobile ads SDK's initializer (minified name). There is no ad service here:
 * initializing reports completion at once.
 */
public class ot {
    private static final ot instance = new ot();

    public static ot c() {
        return instance;
    }

    public void a(Context context, String applicationId, c_2 listener) {
        listener.a(new b_2());
    }
}
