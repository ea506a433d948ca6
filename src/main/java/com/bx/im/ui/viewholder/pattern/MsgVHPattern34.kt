/*
 * Binds a coupon delivery card: a Pattern34Model from the message attachment supplies the
 * background image, a diamond total scaled by the count, the use-before text and the link text.
 * Tapping the background opens linkUrl through ARouter, but only when linkUrl is non-null and
 * non-empty. Messages whose attachment is another type are left unbound, and the early return
 * still closes the trace.
 */
package com.bx.im.ui.viewholder.pattern

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern34Model
import com.bx.baseim.model.UIPattern34Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ConvertUtils

/**
 * MsgVHPattern34
 * 卡券下发消息卡片
 */
class MsgVHPattern34(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.z0
    }

    override fun bindContent(holder: BaseViewHolder, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50149)
        val patternData: Pattern34Model = (item?.msgAttachment as? UIPattern34Model)?.pattern?.patternData as? Pattern34Model
                ?: run {
                    AppMethodBeat.o(50149)
                    return
                }

        // getView can return null. In that case the background image and its click handler are
        // skipped, while the text fields below are still set.
        holder.getView<YppImageView>(R.id.f3)?.apply {
            loadUrl(patternData.background)
            setOnClickListener {
                AppMethodBeat.i(50148)
                patternData.linkUrl?.let {
                    if (it.isNotEmpty())
                        ARouter.getInstance().build(patternData.linkUrl).navigation()
                }
                AppMethodBeat.o(50148)
            }
        }
        // For example, diamand "10" with num "3" shows "×3" and a total of 30. If num is 0 or
        // less, the total stays at the single value and the count text is cleared.
        var totalDiamond = ConvertUtils.toInt(patternData.diamand)
        val num = ConvertUtils.toInt(patternData.num)
        // 数量大于0才展示数量，总数按数量计算
        if (num > 0) {
            holder.setText(R.id.O8, "×${patternData.num}")
            totalDiamond *= num
        } else {
            holder.setText(R.id.O8, "")
        }

        // The setters chain because each returns the holder. The total and the view with id n3 are
        // shown only when the total is positive, so a zero or negative diamond value hides both.
        // The use time gets a suffix meaning "use before".
        holder.setText(R.id.U8, totalDiamond.toString())
                .setVisible(R.id.U8, totalDiamond > 0)
                .setVisible(R.id.n3, totalDiamond > 0)
                .setText(R.id.X7, "${patternData.useTime}前使用")
                .setText(R.id.x8, patternData.linkMsg)
        AppMethodBeat.o(50149)
    }
}
