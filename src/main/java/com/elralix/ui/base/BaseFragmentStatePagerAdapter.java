/*
 * State-saving page adapter over a list of plain fragments with optional titles, which hides and
 * shows pages through its own transactions instead of letting the superclass remove them.
 * instantiateItem lets the superclass supply the fragment and then shows it, while destroyItem
 * only hides it. Both commit with commitAllowingStateLoss, so they still run after state has been
 * saved.
 */
package com.elralix.ui.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Fragment 不需要继承 BaseFragment
 */

public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;
    /**
     * Kept from the constructor because the hide and show transactions need the same manager that
     * the superclass uses.
     */
    public FragmentManager fragmentManager;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, @NonNull List<Fragment> fragments) {
        super(fm);
        AppMethodBeat.i(18423);
        this.fragmentManager = fm;
        setData(fragments, null);
        AppMethodBeat.o(18423);
    }

    public BaseFragmentStatePagerAdapter(FragmentManager fm, @NonNull List<Fragment> fragments, @NonNull String[] titles) {
        super(fm);
        AppMethodBeat.i(18425);

        this.fragmentManager = fm;
        setData(fragments, titles);
        AppMethodBeat.o(18425);
    }

    public final void setData(List<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(18429);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(18429);
        return fragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(18430);
        // Unlike BaseFragmentPagerAdapter, this class does not treat a null list as empty, so
        // fragments must be set before the pager asks for a count.
        int size = fragments.size();
        AppMethodBeat.o(18430);
        return size;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || titles.length == 0 ? "" : titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(18432);
        // super.destroyItem is not called, so the fragment stays added and keeps its view, only
        // hidden; positions outside the list are ignored.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            fragmentManager
                    .beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
        AppMethodBeat.o(18432);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(18431);
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager
                .beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();
        AppMethodBeat.o(18431);
        return fragment;
    }
}
