/*
 * Base RecyclerView adapter that keeps its rows in a public mutable list and hands view typing and
 * holder creation to a ViewHolderFactory that the subclass supplies, while binding is left to the
 * subclass. Out-of-range positions either throw or are tolerated, depending on
 * throwOnInvalidPosition.
 */
package com.bx.im.group.adapter

import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表adapter
 */
abstract class ListAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {
    var items: MutableList<T> = mutableListOf()

    /**
     * When false, a bad position yields view type -2 in getItemViewType and a skipped bind in
     * onBindViewHolder, leaving the holder's old content in place.
     */
    var throwOnInvalidPosition = true

    /**
     * Lazy, so createViewHolderFactory runs once, on first use, after subclass construction has
     * finished.
     */
    val viewHolderFactory: ViewHolderFactory<T, H> by lazy {
        createViewHolderFactory()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position > items.size - 1) {
            if (throwOnInvalidPosition) {
                throw Exception("MsgAdapter getItemViewType error , position:$position , size:${items.size}")
            }
            -2
        } else {
            viewHolderFactory.getItemViewType(this.items[position])
        }
    }

    fun getItem(@IntRange(from = 0) position: Int): T? {
        return this.items.getOrNull(position)
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        val itemData = this.items.getOrNull(position)
        if (itemData != null) {
            bindItemHolder(holder, itemData, position)
        } else {
            if (throwOnInvalidPosition) {
                throw Exception("MsgAdapter onBindViewHolder error , position:$position , size:${items.size}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        return viewHolderFactory.createViewHolder(parent, viewType)
    }

    /**
     * Overrides RecyclerView's payload overload, which would otherwise fall back to the full bind;
     * here it goes to bindItemHolderWithPayloads, whose default does nothing.
     */
    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        val itemData = this.items.getOrNull(position)
        if (itemData != null) {
            bindItemHolderWithPayloads(holder, itemData, position, payloads)
        } else {
            if (throwOnInvalidPosition) {
                throw Exception("MsgAdapter onBindViewHolder error , position:$position , size:${items.size}")
            }
        }
    }

    /**
     * 创建 ViewHolderFactory
     */
    abstract fun createViewHolderFactory(): ViewHolderFactory<T, H>

    /**
     * 绑定数据
     */
    abstract fun bindItemHolder(holder: H, data: T, position: Int)

    /**
     * 绑定带payload数据
     */
    open fun bindItemHolderWithPayloads(holder: H, data: T, position: Int, payloads: MutableList<Any>) {
    }

    companion object
}
