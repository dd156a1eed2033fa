package androidx.fragment.app;

/**
 * Stand-in for androidx's FragmentManager, over the framework's one.
 */
public class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
