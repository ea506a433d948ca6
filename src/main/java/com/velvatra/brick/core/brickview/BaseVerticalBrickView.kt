/*
 * Adapter-style base for a brick view that shows a single item inflated from layoutResId. setItem
 * replaces the stored list with that item, getItemCount reports its size, onCreateViewHolder
 * inflates the layout and links the holder back to this view, and onBindViewHolder passes the item
 * at the requested index to the subclass's bindItem. Each dispatching method runs its body only
 * when the PatchResult is not isSupported.
 */
package com.velvatra.brick.core.brickview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.brick.core.BrickViewHolder

/**
 * 纵向展示砖块View基类
 *
 * @property layoutResId Int 用于inflate，创建BrickViewHolder
 */
abstract class BaseVerticalBrickView<E>(private val layoutResId: Int) : IBrickView {

    /**
     * Empty until setItem, then exactly one element because setItem clears before adding, so
     * getItemCount is 0 or 1.
     */
    private val items = ArrayList<E>()

    private val itemChildClickListeners: MutableList<OnItemChildClickListener> = mutableListOf()

    private val itemClickListeners: MutableList<OnItemClickListener> = mutableListOf()

    abstract fun bindItem(item: E, holder: BrickViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parent, viewType), this, false, 9626, 0)
        if (result.isSupported) {
            return result.result as BrickViewHolder
        }
        // attachToRoot is false: parent only supplies layout params, and the caller adds the view.
        val itemView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val brickViewHolder = BrickViewHolder(itemView)
        brickViewHolder.setBrickView(this)
        return brickViewHolder
    }

    override fun onBindViewHolder(viewHolder: BrickViewHolder, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(viewHolder, i), this, false, 9626, 1).isSupported) {
            return
        }
        // After setItem only index 0 exists; any other i throws IndexOutOfBoundsException.
        bindItem(items[i], viewHolder)
    }

    override fun getItemCount(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9626, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        return items.size
    }

    /**
     * 未实现，请勿调用
     */
    override fun getItemViewType(position: Int): Int {
        // Always 1, whatever the position.
        return 1
    }

    /**
     * 设置纵向BrickView数据项
     *
     * @param item E 纵向BrickView数据项
     */
    fun setItem(item: E) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 9626, 5).isSupported) {
            return
        }
        items.clear()
        items.add(item)
    }

    /**
     * 简单添加CHild控件点击监听器
     *
     * @param itemChildClickListener 监听器
     */
    fun addItemChildClickListener(itemChildClickListener: OnItemChildClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(itemChildClickListener), this, false, 9626, 6).isSupported) {
            return
        }
        // No duplicate check: adding the same listener twice stores it twice.
        itemChildClickListeners.add(itemChildClickListener)
    }

    /**
     * Returns the live list, so changes made by callers affect this view.
     */
    override fun getItemChildClickListeners(): MutableList<OnItemChildClickListener> {
        return itemChildClickListeners
    }

}
