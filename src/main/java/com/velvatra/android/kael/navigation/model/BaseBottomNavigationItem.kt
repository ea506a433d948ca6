package com.velvatra.android.kael.navigation.model

import android.view.View
import com.bx.bxui.bottomnavbar.BottomNavigationItem
import com.velvatra.android.kael.navigation.ui.BottomNavigationBar
import com.velvatra.android.kael.navigation.ui.viewholder.BottomNavigationItemViewHolder

/**
 * One tab of the kael bottom bar: its name, its data, the view holder that binds it and the view it
 * is bound to. Selecting or unselecting marks the holder and has it update the view.
 */
open class BaseBottomNavigationItem<T, VH : BottomNavigationItemViewHolder<T>>(
    @JvmField var name: String?,
    @JvmField var data: T?,
    @JvmField val viewHolder: VH
) {
    @JvmField
    var view: View? = null

    /** A click on the selected tab calls slidingTopListener instead of reselecting it. */
    @JvmField
    var slidingTopEnabled = false

    @JvmField
    var slidingTopListener: BottomNavigationItem.ISlidingTopListener? = null

    fun select(bar: BottomNavigationBar, position: Int) {
        setSelected(true, position)
    }

    fun unselect(bar: BottomNavigationBar, position: Int) {
        setSelected(false, position)
    }

    private fun setSelected(selected: Boolean, position: Int) {
        viewHolder.selected = selected
        view?.let { viewHolder.updateItem(data, it, position) }
    }
}
