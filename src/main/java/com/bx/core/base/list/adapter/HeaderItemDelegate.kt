/*
 * Creates header holders through the base delegate, then runs the optional binder2 hook once on
 * each newly created holder.
 */
package com.bx.core.base.list.adapter

import android.view.ViewGroup

/**
 * 头部布局委托类
 */
class HeaderItemDelegate protected constructor() : BaseItemDelegate<Any>(0) {
    var binder2: ((holder: BaseHolder) -> Unit)? = null

    override fun createViewHolder(parent: ViewGroup): BaseHolder {
        val default = super.createViewHolder(parent)
        binder2?.invoke(default)
        return default
    }
}
