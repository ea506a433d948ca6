/*
 * Callback for a click on a whole item, with its holder and data.
 */
package com.bx.core.base.list.adapter

fun interface OnItemClickListener {
    fun onItemClick(holder: BaseHolder, data: Any)
}
