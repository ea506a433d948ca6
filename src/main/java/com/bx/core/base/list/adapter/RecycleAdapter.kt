/*
 * Keeps a single list of items and updates the RecyclerView through fine-grained notify calls.
 * Additions and removals edit the list in place. Replacing it either notifies everything, when the
 * adapter was empty or a full refresh is forced, or runs a synchronous DiffUtil pass using the
 * overridable same-item, same-content and payload hooks. The methods marked @MainThread change the
 * list and notify in one step.
 */
package com.bx.core.base.list.adapter

import androidx.annotation.MainThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerView 中只设置一种itemView 的 Adapter
 */
abstract class RecycleAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Null until the first data arrives; it may be the caller's own list when setDataWithDiff is
     * given a mutable list without forceClone.
     */
    private var data: MutableList<DATA>? = null

    open fun getData(): List<DATA>? = data



    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * 在指定位置添加数据
     */
    @MainThread
    protected fun addItem(position: Int, item: DATA?) {
        if (item == null) return
        // An empty adapter starts a new list and reports an insert at 0, whatever position was
        // asked for.
        if (this.data.isNullOrEmpty()) {
            data = mutableListOf(item)
            notifyItemInserted(0)
        } else {
            data?.add(position, item)
            notifyItemInserted(position)
        }
    }

    /**
     * 添加集合形式的数据
     */
    @MainThread
    fun addData(list: Collection<DATA>?) {
        if (list == null || list.isEmpty()) return
        if (this.data.isNullOrEmpty()) {
            this.data = list.toMutableList()
            notifyDataSetChanged()
        } else {
            // Example: with 3 items and 2 added, rows 3 and 4 are reported as inserted.
            val oldCount = dataCount
            this.data?.addAll(list)
            notifyItemRangeInserted(oldCount, list.size)
        }
    }


    /**
     * The default content check is identity, so an equal but new object is reported as changed.
     */
    protected open fun areContentsTheSame2(old: DATA, new: DATA) = old === new


    /**
     * 清除所有数据
     */
    @MainThread
    protected fun clearData() {
        if (this.data.isNullOrEmpty()) return
        this.data?.clear()
        notifyDataSetChanged()
    }

    open protected fun getChangePayload2(old: DATA, new: DATA): Any? {
        return null
    }
    open protected fun areItemsTheSame2(old: DATA, new: DATA) = old == new

    /**
     * Computes the diff on the calling thread against the current list, then swaps in the new list
     * before dispatching, so rows rebound by the dispatch read the new data.
     */
    fun setDataWithDiff(list: List<DATA>, forceClone: Boolean = false) {
        val oldList = this.data
        val newList = list
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                // A null current list counts as empty, so the callbacks below, which assume it is
                // non-null, are never asked about old positions.
                return oldList?.size ?: 0
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return areItemsTheSame2(oldList!![oldItemPosition], newList[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return areContentsTheSame2(oldList!![oldItemPosition], newList[newItemPosition])
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return getChangePayload2(oldList!![oldItemPosition], newList[newItemPosition])
            }
        } )
        this.data = if (forceClone || list !is MutableList<DATA>) list.toMutableList() else list as MutableList<DATA>
        result.dispatchUpdatesTo(this)
    }

    protected open fun getItem(position: Int): DATA? {
        // Returns null rather than throwing when the list is missing or the position is out of
        // range.
        return if (this.data != null && position >= 0 && position < data!!.size)
            this.data?.get(position)
        else
            null
    }

    val dataSize: Int get() = this.data?.size ?: 0

    protected fun indexOfItem(item: DATA?): Int = this.data?.indexOf(item) ?: -1

    val dataCount: Int get() = this.data?.size ?: 0

    @MainThread
    protected open fun removeAt(pos: Int) {
        // Out-of-range positions are ignored without notifying.
        if (pos in 0 until dataCount) {
            data?.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    @MainThread
    protected open fun removeItem(item: DATA?) {
        if (item == null || this.data.isNullOrEmpty()) return
        // Removes only the first element equal to the item.
        val index = indexOfItem(item)
        if (index >= 0) {
            data?.removeAt(index)
            notifyItemRemoved(index)
        }
    }


    @MainThread
      open fun setData(list:List<DATA>?,forceNotifyAll:Boolean= false) {
        setDataInternal(list,forceNotifyAll,true)
    }
    protected fun setDataInternal(list: List<DATA>?,forceNotifyAll: Boolean=false,forceClone:Boolean) {
        // A null list is ignored; an empty one clears the adapter.
        if (list == null) return
        if (this.data.isNullOrEmpty() || forceNotifyAll) {
            this.data =
                if (forceClone || list !is MutableList<DATA>) list.toMutableList() else list as MutableList<DATA>
            notifyDataSetChanged()
        } else {
            setDataWithDiff(list,forceClone)
        }
    }


}
