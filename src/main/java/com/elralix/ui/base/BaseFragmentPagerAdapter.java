/*
 * Page adapter over a fragment list supplied by the caller, with optional tab titles, for
 * fragments of any type. Each constructor and the overridden count and item methods wrap their
 * work in AppMethodBeat.i and AppMethodBeat.o calls that carry the same number.
 */
package com.elralix.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Fragment 不需要继承 BaseFragment
 */
public class BaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    public List<T> fragments;
    public String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        AppMethodBeat.i(18407);
        setData(fragments, null);
        AppMethodBeat.o(18407);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, @NonNull List<T> fragments, @NonNull String[] titles) {
        super(fm);
        AppMethodBeat.i(18408);
        setData(fragments, titles);
        AppMethodBeat.o(18408);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, int behavior, List<T> fragments) {
        super(fm, behavior);
        AppMethodBeat.i(18410);
        setData(fragments, null);
        AppMethodBeat.o(18410);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, int behavior, @NonNull List<T> fragments, @NonNull String[] titles) {
        super(fm, behavior);
        AppMethodBeat.i(18411);
        setData(fragments, titles);
        AppMethodBeat.o(18411);
    }

    /**
     * Keeps references to the caller's list and array without copying them; the adapter reads them
     * on each getCount, getItem and getPageTitle call.
     */
    public final void setData(List<T> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(18419);
        // A null or empty list counts as zero pages. getItem has no null check and relies on
        // callers asking only for positions below this count.
        int count = fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
        AppMethodBeat.o(18419);
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(18417);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(18417);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty titles array gives an empty title. Otherwise titles needs an entry for
        // every page: for example, three fragments with two titles throw for position 2.
        return titles == null || titles.length == 0 ? "" : titles[position];
    }
}
