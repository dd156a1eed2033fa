package androidx.fragment.app;

/**
 * Stand-in for androidx's Fragment, built on the framework's Fragment.
 */
public class Fragment extends android.app.Fragment {
}
