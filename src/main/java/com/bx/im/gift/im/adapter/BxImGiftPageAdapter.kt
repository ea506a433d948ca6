/*
 * Supplies one BxImGiftListFragment per entry in tabList to a pager, passing that tab's TabInfo as
 * a fragment argument, and only the visible page is resumed.
 */
package com.bx.im.gift.im.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bx.im.gift.im.BxImGiftListFragment
import com.bx.im.repository.model.TabInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class BxImGiftPageAdapter(fragmentManager: FragmentManager, val tabList: List<TabInfo>) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        AppMethodBeat.i(46886)
        AppMethodBeat.o(46886)
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(46884)
        val fragment = BxImGiftListFragment()
        val bundle = Bundle()
        // A position outside tabList leaves the bundle empty, so that fragment gets no TAB_INFO.
        tabList.getOrNull(position)?.let {
            bundle.putSerializable("TAB_INFO", it)
        }
        fragment.arguments = bundle
        LogUtil.log("BxImGiftPageAdapter getItem create:" + "$position , ${tabList.getOrNull(position) ?: ""}")
        AppMethodBeat.o(46884)
        return fragment
    }

    override fun getCount(): Int {
        AppMethodBeat.i(46883)
        val size = tabList.size
        AppMethodBeat.o(46883)
        return size
    }

    override fun getItemId(position: Int): Long {
        AppMethodBeat.i(46885)
        // FragmentPagerAdapter keys its stored fragments by this id, so pages follow the tabId
        // hash rather than the position; a missing tab or a null tabId gives 0.
        val itemId = (tabList.getOrNull(position)?.tabId?.hashCode() ?: 0).toLong()
        AppMethodBeat.o(46885)
        return itemId
    }
}
