/*
 * Serves a fixed list of prebuilt fragments to a ViewPager2. The page count is the list size, and
 * createFragment returns the existing instance at that position rather than creating a new one.
 */
package com.bx.container.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velvatra.lux.base.BaseFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<BaseFragment>) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getFragment(position: Int): BaseFragment = fragments[position]

    override fun createFragment(position: Int): Fragment {
        return getFragment(position)
    }
}
