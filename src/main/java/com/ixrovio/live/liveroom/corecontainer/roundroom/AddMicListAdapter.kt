/*
 * Binds MicAnchorItem rows in a selectable list: each row shows a selection icon, avatar, nickname
 * with the current keyword highlighted, gender icon and label views. setKeyword only stores the
 * text. It takes effect the next time convert binds a row, so the list must be refreshed after a
 * change. Queued items are dimmed and made unclickable.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.Context
import androidx.core.view.isVisible
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.live.utils.KeywordUtils
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_item_mic_sequence_add.view.*

class AddMicListAdapter(data: ArrayList<MicAnchorItem>) :
    BaseQuickAdapter<MicAnchorItem, BaseViewHolder>(
        R.layout.live_item_mic_sequence_add,
        data
    ) {
    // Starts empty and is passed to highlightKeyword for every nickname bound afterwards.
    private var keyword: String = ""

    fun setKeyword(keyword: String) {
        AppMethodBeat.i(37981)
        this.keyword = keyword
        AppMethodBeat.o(37981)
    }

    override fun convert(holder: BaseViewHolder, item: MicAnchorItem?) {
        AppMethodBeat.i(37982)
        if (item == null) {
            // Each AppMethodBeat.i call is paired with an o call on every exit path, including
            // this early return for a null item.
            AppMethodBeat.o(37982)
            return
        }
        with(holder.itemView) {
            IconFontUtils.setIcon(
                ifSelection,
                if (item.isSelect) R.string.llux_xe65c else R.string.live_icon_agree_no
            )

            //处理选中icon的颜色
            val selectionColor = ResourceUtil.getColor(if (item.isSelect) R.color.lux_c40 else R.color.lux_c7)
            ifSelection.setTextColor(selectionColor)
            ivAvatar.setShapeMode(1).load(item.avatar)
            tvNickName.text = KeywordUtils.highlightKeyword(item.username, keyword)

            //显示性别icon
            IconFontUtils.setIcon(
                ifGender,
                if (LiveCommonUtils.isFemale(item.gender)) R.string.llux_xe652 else R.string.llux_xe651
            )
            //处理性别icon颜色
            val genderColor =
                ResourceUtil.getColor(if (LiveCommonUtils.isFemale(item.gender)) R.color.lux_c40 else R.color.lux_c41)
            ifGender.setTextColor(genderColor)
            // For example, isQueued true shows the added tag, sets alpha 0.4 and turns clicks off.
            // Unqueued rows set all three back, because recycled views keep their old state.
            tvAdded.isVisible = item.isQueued
            alpha = if (item.isQueued) 0.4f else 1f
            isClickable = !item.isQueued
            // Clearing first stops labels from a recycled row from piling up. A null labelList
            // leaves the container empty.
            llLabelList.removeAllViews()
            item.labelList?.forEach {
                llLabelList.addView(createLabelView(it, holder.itemView.context))
            }
        }
        AppMethodBeat.o(37982)
    }

    private fun createLabelView(label: UserLabel, context: Context): LabelView {
        AppMethodBeat.i(37984)
        // Every label becomes a MedalLabelView bound with the same fixed arguments and its
        // label.param.
        val view = if (label.type != 1) {
            MedalLabelView(context).apply { bindData(30, 12, 3f, label.param) }
        } else {
            MedalLabelView(context).apply { bindData(30, 12, 3f, label.param) }
        }
        AppMethodBeat.o(37984)
        return view
    }
}
