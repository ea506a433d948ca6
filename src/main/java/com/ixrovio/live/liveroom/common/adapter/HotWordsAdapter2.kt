/*
 * Binds hot word entries to rows whose style is fixed once per holder: creation gives each row a
 * rounded translucent background and a 28dp content height, and binding only sets the text.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class HotWordsAdapter2 : BaseQuickAdapter<HotWordState, BaseViewHolder>(R.layout.live_item_hot_words) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(19784)
        val holder = super.onCreateViewHolder(parent, viewType)
        val backgroundView = holder.itemView.findViewById<View>(R.id.vBackground2)!!
        // Alpha byte 0xCC on black, about 80 percent opacity; toInt is needed because the literal
        // does not fit in an Int. Both gradient stops use this color, so the fill is flat.
        val color = 0xCC000000.toInt()
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color))
            .apply {
                cornerRadius = LuxScreenUtil.dp2px(14.0.toFloat()).toFloat()
            }.let {
                backgroundView.background = it
            }

        val content = holder.itemView.findViewById<TextView>(R.id.content)!!
        content.layoutParams.height = LuxScreenUtil.dp2px(28.0.toFloat())
        AppMethodBeat.o(19784)
        return holder
    }
    override fun convert(holder: BaseViewHolder, word: HotWordState) {
        AppMethodBeat.i(19787)
        val content = holder.itemView.findViewById<TextView>(R.id.content)!!
        // A null text becomes empty, so a recycled row does not keep the previous word.
        content.text = word.text ?: ""
        AppMethodBeat.o(19787)
    }
}
