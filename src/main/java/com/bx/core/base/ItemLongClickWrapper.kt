/*
 * Forwards item long clicks to the lambda and returns its result; the lateinit callback must be
 * set before any event.
 */
package com.bx.core.base

import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemLongClickListener

/**
 * <p>
 *  Item长按的回调
 * </p>
 *
 */
class ItemLongClickWrapper : OnItemLongClickListener {
    lateinit var callback: (holder: BaseHolder, data: Any) -> Boolean

    override fun onItemLongClick(holder: BaseHolder, data: Any): Boolean = callback.invoke(holder, data)
}
