/*
 * Feeds a fixed, caller-built list of fragments to a ViewPager2. The item count is the list size,
 * and each position maps to the prebuilt fragment at that index rather than to a newly created
 * one.
 */
package com.bx.user.erb

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.base.BaseFragment

class ErbUserSelfPagerAdapter(
        val fragments: List<BaseFragment>, activity : FragmentActivity
) : FragmentStateAdapter(activity) {

    fun getFragment(position : Int) : BaseFragment {
        AppMethodBeat.i(16126)
        val fragment = fragments[position]
        AppMethodBeat.o(16126)
        return fragment
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(16125)
        val count = fragments.size
        AppMethodBeat.o(16125)
        return count
    }

    /**
     * Returns the same instance for a position every time. A position outside the list throws from
     * list indexing.
     */
    override fun createFragment(position: Int): Fragment {
        AppMethodBeat.i(16127)
        val fragment = getFragment(position)
        AppMethodBeat.o(16127)
        return fragment
    }

}
