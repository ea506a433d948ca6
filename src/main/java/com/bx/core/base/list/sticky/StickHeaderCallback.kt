/*
 * Defines the hooks a sticky-header helper calls: isHeader locates headers, createHeaderView and
 * bindHeader build and fill one, and drawHeader and moveHeader default to doing nothing.
 */
package com.bx.core.base.list.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: header回调
 */
interface StickHeaderCallback {
    fun isHeader(pos: Int): Boolean
    fun createHeaderView(recycleView: RecyclerView, headerType: Int): View?
    fun bindHeader(recycleView: RecyclerView, headerView: View?, pos: Int)
    fun drawHeader(recycleView: RecyclerView, headerView: View?, offsetY: Int) {
    }

    fun moveHeader(headView: View?, contactView: View?, offsetY: Int) {
    }
}
