package com.bx.bxui.tablayout

/** Told of the index of a tapped tab: a new one, or the one already selected. */
interface OnTabSelectListener {
    fun onTabSelected(position: Int)

    fun onTabReselected(position: Int)
}
