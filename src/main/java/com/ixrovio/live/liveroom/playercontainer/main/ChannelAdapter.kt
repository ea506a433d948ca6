/*
 * A RecyclerView adapter for choosing one stream line from the list of PullStreamInfo items, with
 * one checkable row per stream.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.widget.CheckedTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder

/**
 * ChannelAdapter
 *
 * @description 线路单选列表
 */
class ChannelAdapter(data: MutableList<PullStreamInfo>?)
    : BaseSingleSelectQuickAdapter<PullStreamInfo>(R.layout.live_item_resolution, data) {
    override fun convert(helper: BaseViewHolder, item: PullStreamInfo) {
        AppMethodBeat.i(58548)
        // The base single-select adapter's convert runs first, and the checked state is read from
        // it afterwards.
        super.convert(helper, item)
        // The !! throws if the row layout does not contain txv_content.
        val txvContent = helper.itemView.findViewById<CheckedTextView>(R.id.txv_content)!!
        txvContent.apply {
            // The row shows the stream's desc.
            text = item.desc
            isChecked = this@ChannelAdapter.isSelected()
        }
        AppMethodBeat.o(58548)
    }


}
