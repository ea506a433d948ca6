/*
 * Feeds a view pager from a fixed list of fragments. getItem returns the fragment at the given
 * index and getCount returns the list size.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class ImagePickerPageAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is stored by reference, not copied. A null list makes getItem and getCount
     * throw, and an index outside the list throws from List.get.
     */
    public List<Fragment> fragments;

    public ImagePickerPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(13595);
        Fragment fragment = this.fragments.get(position);
        AppMethodBeat.o(13595);
        return fragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(13596);
        int size = this.fragments.size();
        AppMethodBeat.o(13596);
        return size;
    }
}
