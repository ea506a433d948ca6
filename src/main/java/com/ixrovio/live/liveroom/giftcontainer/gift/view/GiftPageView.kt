/*
 * Shows one page of gift cells. When the view is created, the layout is inflated and the container
 * height is set by orientation. bindGifts replaces the container's children with one
 * GiftPageCellView per gift, and each click is routed to the listener stored by
 * setGiftCellClickListener. The listener is read when a click happens, so it can be set before or
 * after binding.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.DisplayHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_gift_page_view.view.*

/**
 * 显示每一页的礼物
 *
 */

class GiftPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Until a listener is set, clicks only reach the tracker.
    private var cellClickListener: GiftCellClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_gift_page_view, this)
        val params = flGiftPage.layoutParams as LayoutParams
        // The container height is 94dp in landscape and 184dp in portrait.
        params.height =
            LuxScreenUtil.dp2px(if (DisplayHelper.isLandscape(context)) 94.0f else 184.0f)
    }

    fun bindGifts(itemWidth: Int, data: List<GiftDetailInfo>) {
        // An empty list returns before removeAllViews, so the cells already shown stay in place.
        if (data.isEmpty())
            return
        flGiftPage.removeAllViews()
        for (gift in data) {
            val cell = GiftPageCellView(context).apply {
                // The caller sets the width and the height is fixed at 90dp. bindGiftDetail runs
                // with isBlindBox false, so the draw-count subtraction never applies here.
                layoutParams = ViewGroup.LayoutParams(itemWidth, LuxScreenUtil.dp2px(90.0f))
                bindGiftDetail(gift)
                setOnClickListener {
                    cellClickListener?.onGiftClick(gift, this)
                    AutoTrackerHelper.onViewClick(it)
                }
            }
            flGiftPage.addView(cell)
        }
    }

    fun setMaxLines(maxLines: Int) {
        flGiftPage.maxLine = maxLines
    }

    fun setGiftCellClickListener(listener: GiftCellClickListener) {
        cellClickListener = listener
    }
}
