/*
 * Builds one text tab per adapter page and sets the pager's single onPageSelected runnable to
 * restyle the selected tab. Unlike Material's TabLayout, a null pager throws here, and tab colours
 * are fixed values rather than taken from the theme.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for Material's TabLayout: a scrollable row of tabs, one per page title of a ViewPager.
 * A tap on a tab shows its page, and the tab of the page shown is marked selected.
 */
public class TabLayout extends HorizontalScrollView {
    public final LinearLayout strip;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        setHorizontalScrollBarEnabled(false);
        addView(strip);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.onPageSelected = new Runnable() {
            @Override
            public void run() {
                select(viewPager.getCurrentItem());
            }
        };
        select(viewPager.getCurrentItem());
    }

    public int getSelectedTabPosition() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : Color.argb(170, 255, 255, 255));
            tab.setBackgroundColor(i == position ? Color.rgb(48, 63, 159) : Color.TRANSPARENT);
        }
    }
}
