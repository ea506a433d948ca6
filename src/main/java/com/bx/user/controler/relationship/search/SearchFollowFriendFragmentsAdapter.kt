/*
 * Provides two pages: position 0 is the search-history fragment and every other position is the
 * result fragment, and getCount limits positions to 0 and 1.
 */
package com.bx.user.controler.relationship.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SearchFollowFriendFragmentsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> SearchFollowDefaultFragment()
            else -> SearchFollowResultFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
