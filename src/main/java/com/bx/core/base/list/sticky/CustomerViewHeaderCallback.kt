/*
 * Supplies a sticky-header callback that reuses one caller-owned view as the header for every
 * header type. The view is shown when it is created and shifted by translationY when pushed.
 */
package com.bx.core.base.list.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CustomerViewHeaderCallback(val headerView: View?) : StickHeaderCallback {
    override fun createHeaderView(recycleView: RecyclerView, headerType: Int): View? {
        headerView?.visibility = View.VISIBLE
        return headerView
    }

    override fun drawHeader(recycleView: RecyclerView, headerView: View?, offsetY: Int) {
        super.drawHeader(recycleView, headerView, offsetY)
    }

    override fun moveHeader(headView: View?, contactView: View?, offsetY: Int) {
        headView?.translationY = offsetY.toFloat()
    }
}
