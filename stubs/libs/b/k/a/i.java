package b.k.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager (minified name), over the framework's one.
 */
public class i {
    public final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }
}
