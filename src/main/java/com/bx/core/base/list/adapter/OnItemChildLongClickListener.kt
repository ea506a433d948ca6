/*
 * Callback for a long click on a child view inside an item, returning a Boolean.
 */
package com.bx.core.base.list.adapter

import android.view.View

interface OnItemChildLongClickListener {
    fun onItemChildLongClick(view:View?, holder: BaseHolder, data: Any):Boolean
}
