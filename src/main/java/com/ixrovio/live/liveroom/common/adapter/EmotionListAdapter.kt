/*
 * Pages a caller-built list of fragments in a ViewPager2: the page count is the list size, and
 * each page returns the fragment stored at that index.
 */
package com.ixrovio.live.liveroom.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Desc: 表情面板adapter
 */

class EmotionListAdapter(data: ArrayList<Fragment>, context: FragmentActivity) : FragmentStateAdapter(context) {

    /**
     * The list is held by reference, not copied, so later changes to the caller's list change the
     * page count.
     */
    private val fragments = data


    override fun getItemCount(): Int {
        AppMethodBeat.i(19762)
        val size = fragments.size
        AppMethodBeat.o(19762)
        return size
    }

    override fun createFragment(position: Int): Fragment {
        AppMethodBeat.i(19763)
        val fragment = fragments[position]
        AppMethodBeat.o(19763)
        return fragment
    }

}
