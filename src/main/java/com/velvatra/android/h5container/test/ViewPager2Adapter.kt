/*
 * Adapts a fixed list of H5Fragment instances to a ViewPager2 through FragmentStateAdapter: the
 * item count is the list size, and createFragment hands back the instance stored at that position.
 */
package com.velvatra.android.h5container.test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment

class ViewPager2Adapter(fragment: FragmentActivity, fragmentList: ArrayList<H5Fragment>) :
    FragmentStateAdapter(fragment) {
    val fragments = fragmentList

    override fun getItemCount(): Int{
        AppMethodBeat.i(8767);
        var size = fragments.size
        AppMethodBeat.o(8767);
        return size
    }

    override fun createFragment(position: Int): Fragment{
        AppMethodBeat.i(8769);
        // position lies in 0 until getItemCount(); the stored instance is returned rather than a
        // newly constructed fragment.
        var fragment  = fragments[position]
        AppMethodBeat.o(8769);
        return fragment
    }
}
