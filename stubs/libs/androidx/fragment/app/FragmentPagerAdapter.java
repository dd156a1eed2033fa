package androidx.fragment.app;

/**
 * Stand-in for androidx's FragmentPagerAdapter: the pages of a ViewPager, one fragment and one
 * title each.
 */
public abstract class FragmentPagerAdapter {
    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
