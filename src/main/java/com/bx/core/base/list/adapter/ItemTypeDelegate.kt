/*
 * Creates and binds holders for one item type; by default, binding with payloads does nothing.
 */
package com.bx.core.base.list.adapter

import android.view.ViewGroup

interface ItemTypeDelegate<T, VH : BaseHolder> : IType{
    fun createViewHolder(parent:ViewGroup):VH
    fun bindViewHolder(holder: VH, data: T, position: Int)

    fun bindWithPayloads(
        holder: VH,
        data: T,
        position: Int,
        payloads: List<Any>
    ) {
    }
}
