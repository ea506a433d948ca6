/*
 * Gives every created item view configurable margins on its layoutContent container. All items get
 * the top margin; sent items get the side margin at the end, received items at the start, and
 * middle items only the top margin. Both values are read at creation time, so changes apply only
 * to views made afterwards.
 */
package com.bx.im.group.adapter

import android.view.View
import android.view.ViewGroup
import com.bx.im.R
import com.velvatra.lux.utils.LuxScreenUtil

abstract class MsgThemeHolderDelegate(viewGroup: ViewGroup) : MsgHolderDelegate(viewGroup) {
    var contentTopMargin = LuxScreenUtil.dp2px(0f)
    var sideMargin = LuxScreenUtil.dp2px(7f)

    override fun createItemView(viewType: Int): View {
        val view = super.createItemView(viewType)
        val layoutContent: ViewGroup? = view.findViewById(R.id.layoutContent)
        if (layoutContent != null) {
            val layoutParams = layoutContent.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = contentTopMargin
                if (viewType == getSendType()) {
                    layoutParams.marginEnd = sideMargin
                } else if (viewType == getReceiveType()) {
                    layoutParams.marginStart = sideMargin
                }
                layoutContent.layoutParams = layoutParams
            }
        }
        return view
    }
}
