/*
 * Makes a LuxTabLayout follow a ViewPager by adding a page-change listener that passes on page
 * selections and scroll progress. Each bind adds another listener, and the tabs change only when a
 * page is next selected.
 */
package com.velvatra.lux.component.tab;

import androidx.viewpager.widget.ViewPager;

/** Lets a tab layout follow a pager's pages. */
public class ViewPagerHelper {

    public static void bind(final LuxTabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.onPageSelected(position);
            }
        });
    }
}
