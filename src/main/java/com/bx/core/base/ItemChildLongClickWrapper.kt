/*
 * Adapts a lambda to OnItemChildLongClickListener, returning its result for each child long click;
 * callback is lateinit, so it must be set first.
 */
package com.bx.core.base

import android.view.View
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemChildLongClickListener

/**
 * <p>
 *  Item里面的ViewLongClick点击实现
 * </p>
 *
 */
class ItemChildLongClickWrapper : OnItemChildLongClickListener {
    lateinit var callback: (view: View?, holder: BaseHolder, data: Any) -> Boolean

    override fun onItemChildLongClick(view: View?, holder: BaseHolder, data: Any): Boolean = callback.invoke(view, holder, data)
}
