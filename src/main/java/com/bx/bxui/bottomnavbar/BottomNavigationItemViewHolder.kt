/*
 * Abstract holder that pairs one BottomNavigationItem with checked, position and enabled state;
 * subclasses implement binding and recycling.
 */
package com.bx.bxui.bottomnavbar

abstract class BottomNavigationItemViewHolder(@JvmField var itemInfo: BottomNavigationItem) {
    @JvmField
    var checked = false
    @JvmField
    var position = -1

    var isEnabled = true

    abstract fun onBind()
    abstract fun onRecycle()
}
