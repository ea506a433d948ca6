/*
 * Feeds a fixed list of already-built live page fragments to ViewPager2. The item count is the
 * list size, and each position indexes straight into the list, so an out-of-range position throws.
 */
package com.ixrovio.main.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.BaseLivePageFragment

class ViewPager2Adapter(fragment: Fragment, private val fragmentList: ArrayList<BaseLivePageFragment>) : FragmentStateAdapter(fragment) {


    override fun getItemCount(): Int {
        AppMethodBeat.i(38734);
        var size = fragmentList.size
        AppMethodBeat.o(38734);
        return size
    }

    override fun createFragment(position: Int): Fragment {
        AppMethodBeat.i(38735);
        var fragment = fragmentList[position]
        AppMethodBeat.o(38735);
        return fragment
    }
}
