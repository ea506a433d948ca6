/*
 * Binds one UcTimeLine entry into the uc_item_timeline row. It sets the start-time texts, title,
 * cover, duration and the day header's visibility and spacing, and it registers the cover as a
 * click target. It is the same as the highlight delegate except that it has no highlight list.
 */
package com.ixrovio.usercenter.personal.adapter.delegate

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.util.UcDateUtils
import com.ixrovio.usercenter.util.UcViewUtils
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setTopMargin

class TimeLineNormalDelegate : ItemViewDelegate {

    /**
     * Starts empty. No code in this class reads it.
     */
    private var pageSource = ""

    fun setPageSource(pageSource: String) {
        this.pageSource = pageSource;
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_item_timeline
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        // The cast throws ClassCastException for a non-null entity that is not a UcTimeLine.
        bindItem(helper, item as UcTimeLine?, position)
    }

    fun bindItem(holder: BaseViewHolder?, item: UcTimeLine?, position: Int) {
        val startTime = item?.startTime
        holder?.let {
            // The texts are written only when startTime is non-null, so a recycled row without
            // startTime keeps its earlier values.
            holder.getView<TextView>(R.id.tvHistoryTime).let {
                if (startTime != null) {
                    it?.text = UcDateUtils.formatSmartTime(startTime)
                }
            }
            if (startTime != null) {
                holder.getView<TextView>(R.id.tvUpTime)?.run {
                    DinFontUtils.applyAlternateTypeface(this)
                }
            }
        }
        startTime?.let { bindTimeTexts(holder, it) }

        val content = item?.title
        // A null title or cover leaves that view unchanged.
        content?.let { holder?.getView<TextView>(R.id.tvContent)?.text = it }
        val cover = item?.cover
        cover?.let { holder?.getView<YppImageView>(R.id.ivPlayBack)?.load(it) }

        val dayTime = holder?.getView<ConstraintLayout>(R.id.clDayTime)
        val topLine = holder?.getView<View>(R.id.topLine)

        // INVISIBLE keeps the header's space for same-day rows; a null item shows the header.
        dayTime?.visibility = if (item?.sameDayAsPreItem == true) View.INVISIBLE else View.VISIBLE

        // Spacing above the day header: first item, first item of a new day, or a same-day item
        if (holder?.layoutPosition == 0) {
            // The first row gets 20dp and no line. A new day gets 32dp and no line. A same-day or
            // null item gets 24dp with topLine shown.
            dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(20)) }
            topLine?.visibility = View.GONE
        } else {
            if (item != null && !item.sameDayAsPreItem) {
                dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(32)) }
                topLine?.visibility = View.GONE
            } else {
                dayTime?.let { setTopMargin(it, QMUIDisplayHelper.dpToPx(24)) }
                topLine?.visibility = View.VISIBLE
            }
        }

        val tvTime = holder?.getView<TextView>(R.id.tvTime)
        // Converts seconds to milliseconds, for example 45 becomes 45000L. A null during clears
        // the text.
        tvTime?.text = item?.during?.let { UcDateUtils.formatDuration(it * 1000L) }

        // Lets the host adapter report cover taps as item-child clicks.
        holder?.addOnClickListener(R.id.ivPlayBack)

    }

    private fun bindTimeTexts(holder: BaseViewHolder?, startTime: Long) {
        UcViewUtils.bindDateText(
            holder?.getView(R.id.tvUpTime),
            holder?.getView(R.id.tvDownTime),
            holder?.getView(R.id.tvUpRightTime),
            startTime
        )
    }


}
