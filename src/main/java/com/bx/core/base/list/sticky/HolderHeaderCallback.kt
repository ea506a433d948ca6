/*
 * Builds the sticky header from the list's own adapter. A view holder is created for the header
 * type, then rebound to each header position and laid out against the RecyclerView's size.
 */
package com.bx.core.base.list.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class HolderHeaderCallback : StickHeaderCallback {

    /**
     * Holds the most recently created holder, so bindHeader only does anything after
     * createHeaderView has set it.
     */
    protected var holder: RecyclerView.ViewHolder? = null

    override fun createHeaderView(recycleView: RecyclerView, headerType: Int): View? {
        holder = recycleView.adapter?.createViewHolder(recycleView, headerType)
        return holder?.itemView
    }

    override fun bindHeader(recycleView: RecyclerView, headerView: View?, pos: Int) {
        holder?.also {
            recycleView.adapter?.onBindViewHolder(it, pos)
            measureAndLayout(recycleView, it.itemView)
        }
    }

    override fun drawHeader(recycleView: RecyclerView, headerView: View?, offsetY: Int) {
        super.drawHeader(recycleView, headerView, offsetY)
    }

    override fun moveHeader(headView: View?, contactView: View?, offsetY: Int) {
        super.moveHeader(headView, contactView, offsetY)
    }
}
