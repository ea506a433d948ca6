/*
 * Feeds a two-page pager: position 0 builds the search start page and any other position builds
 * the result page, with a fresh instance whenever the pager asks for that item.
 */
package com.bx.im.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat

class IMSearchFragmentsAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return 2;
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(49569);
        val fragment = when (position) {
            0 -> {
                IMSearchFragment.newInstance()
            }
            else -> {
                IMSearchResultFragment.newInstance()
            }
        }
        AppMethodBeat.o(49569);
        return fragment
    }
}
