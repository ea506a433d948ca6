/*
 * RecyclerView adapter whose items are held by an AsyncListDiffer, which diffs each new list off
 * the main thread and reports the changes through AdapterListUpdateCallback. The item count reads
 * the differ's current list. Subclasses either pass their own item callback or override the two
 * comparison hooks that the default callback forwards to.
 */
package com.bx.core.base.list.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * 异步Adapter
 */
abstract class AsyncDifferRecycleAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {

    var mDiffCallback:DiffUtil.ItemCallback<DATA> = object : DiffUtil.ItemCallback<DATA>() {

        override fun areItemsTheSame(oldItem: DATA, newItem: DATA): Boolean {
            return this@AsyncDifferRecycleAdapter.areItemsTheSame(oldItem,newItem)
        }

        override fun areContentsTheSame(oldItem: DATA, newItem: DATA): Boolean {
            return this@AsyncDifferRecycleAdapter.areContentsTheSame(oldItem,newItem)
        }

    }

    protected val differ: AsyncListDiffer<DATA>

    constructor(diffCallback: DiffUtil.ItemCallback<DATA>) : super() {
        this.mDiffCallback = diffCallback
        differ = AsyncListDiffer(AdapterListUpdateCallback(this),AsyncDifferConfig.Builder(
            diffCallback
        ).build())
    }

    /**
     * Uses the default callback, which the property initializer has already set before this body
     * runs, so the hooks below decide the diff.
     */
    constructor() : super() {
        differ = AsyncListDiffer(AdapterListUpdateCallback(this),AsyncDifferConfig.Builder(
            mDiffCallback
        ).build())
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    open fun areItemsTheSame(oldItem: DATA, newItem: DATA): Boolean{
        return true
    }

    /**
     * Uses equals, so data classes compare by their fields.
     */
    open fun areContentsTheSame(oldItem: DATA, newItem: DATA): Boolean{
        return oldItem == newItem
    }



}
