package androidx.fragment.app;

/**
 * Stand-in for androidx's Fragment, the real name of the minified b.k.a.d.
 */
public class Fragment extends b.k.a.d {
}
