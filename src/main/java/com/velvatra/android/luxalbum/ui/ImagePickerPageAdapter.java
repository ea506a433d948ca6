/*
 * Serves a caller-supplied fragment list to a pager. getItem returns the fragment at a position,
 * and getCount is fixed at 2 whatever the list's size, so the list needs at least two fragments.
 */
package com.velvatra.android.luxalbum.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class ImagePickerPageAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public ImagePickerPageAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(3791);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(3791);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
