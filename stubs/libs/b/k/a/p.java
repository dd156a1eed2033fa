package b.k.a;

/**
 * Stand-in for the support library's FragmentPagerAdapter (minified name): the pages of a
 * ViewPager, one fragment and one title each.
 */
public abstract class p {
    public final i manager;

    public p(i manager) {
        this.manager = manager;
    }

    /** The number of pages. */
    public abstract int a();

    /** The fragment of the page at position. */
    public abstract d c(int position);

    /** The title of the page at position. */
    public CharSequence a(int position) {
        return null;
    }
}
