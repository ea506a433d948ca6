/*
 * Callback for a long click on a whole item, returning a Boolean.
 */
package com.bx.core.base.list.adapter

interface OnItemLongClickListener {
    fun onItemLongClick(holder: BaseHolder, data: Any):Boolean
}
