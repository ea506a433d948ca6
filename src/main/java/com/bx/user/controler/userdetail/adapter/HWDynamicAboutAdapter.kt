/*
 * Feeds pages to a ViewPager through FragmentPagerAdapter by indexing the constructor-supplied
 * fragment list by position.
 */
package com.bx.user.controler.userdetail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat

class HWDynamicAboutAdapter constructor(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    init {
        AppMethodBeat.i(13623)
        AppMethodBeat.o(13623)
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(13620)
        val fragment = fragments[position]
        AppMethodBeat.o(13620)
        return fragment
    }

    override fun getCount(): Int {
        // The page count is fixed at 2 whatever the list size, so the list must hold at least two
        // fragments or getItem throws IndexOutOfBoundsException.
        return 2
    }
}
