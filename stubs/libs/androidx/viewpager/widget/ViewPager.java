package androidx.viewpager.widget;

import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Stand-in for androidx's ViewPager: shows one page at a time, the fragment that the adapter gives
 * for it. A page that is left is detached, so its view is made again when it is shown again.
 */
public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private int current = -1;
    public Runnable onPageSelected;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        FragmentTransaction transaction = adapter.manager.manager.beginTransaction();
        if (current >= 0) {
            Fragment old = adapter.getItem(current);
            old.setUserVisibleHint(false);
            transaction.detach(old);
        }
        Fragment page = adapter.getItem(item);
        if (page.isDetached()) {
            transaction.attach(page);
        } else {
            transaction.add(getId(), page);
        }
        transaction.commitNow();
        page.setUserVisibleHint(true);
        current = item;
        if (onPageSelected != null) {
            onPageSelected.run();
        }
    }
}
