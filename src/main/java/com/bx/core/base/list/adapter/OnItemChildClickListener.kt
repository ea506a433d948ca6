/*
 * Callback for a click on a child view inside an item.
 */
package com.bx.core.base.list.adapter

import android.view.View

fun interface OnItemChildClickListener {
    fun onItemChildClick(view:View?, holder: BaseHolder, data: Any)
}
