/*
 * Pager adapter for BackPackFragment that builds both detail pages once, when the adapter is
 * created. Index 0 is type 1 and index 1 is type 2. getItem hands back those same instances, and
 * getCount is always 2 because the private list is never changed.
 */
package com.bx.im.gift.backpack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat

class BackPackTabAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val fragments: ArrayList<BackPackDetailsFragment> =
        arrayListOf(
            BackPackDetailsFragment.newInstance(1),
            BackPackDetailsFragment.newInstance(2)
        )

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(46575)
        // A position outside 0..1 throws from the list lookup.
        val fragment = fragments[position]
        AppMethodBeat.o(46575)

        return fragment
    }

    override fun getCount(): Int {
        AppMethodBeat.i(46574)
        val size = fragments.size
        AppMethodBeat.o(46574)

        return size
    }
}
