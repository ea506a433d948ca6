/*
 * Abstract holder for one bottom navigation item, carrying selection state, colours and index as
 * plain fields and leaving view binding to subclasses.
 */
package com.velvatra.android.kael.navigation.ui.viewholder

import android.view.View
import androidx.annotation.ColorInt
import kotlin.jvm.JvmField

abstract class BottomNavigationItemViewHolder<T> {
    @JvmField
    var selected: Boolean = false

    @JvmField
    @ColorInt
    var selectedColor: Int = 0

    @JvmField
    @ColorInt
    var unselectedColor: Int = 0

    @JvmField
    var index: Int = -1

    private var enabled = true

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    abstract fun bindData(data: T?, view: View, position: Int)
    abstract fun updateItem(data: T?, view: View, position: Int)
}
