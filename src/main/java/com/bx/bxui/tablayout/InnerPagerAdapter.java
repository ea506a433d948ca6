/*
 * Abstract ViewPager2 fragment adapter tied to a host Fragment; subclasses supply page count and
 * pages.
 */
package com.bx.bxui.tablayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * TabLayout && ViewPager
 */
public abstract class InnerPagerAdapter extends FragmentStateAdapter {

    protected InnerPagerAdapter(Fragment fragment) {
        super(fragment);
    }
}
