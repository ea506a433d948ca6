/*
 * Renders the strip of emoticon-category icons, one image URL per row, and marks one row as
 * selected by showing its tvNavigator label. The selected index starts at 0, so the first row
 * stays marked until setSelectedPosition is called.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 表情切换标题
 */

class EmotionNavigatorAdapter(
        private val images: ArrayList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_emotions_pager_title, images) {

    private var selectedPosition: Int = 0

    init {
        AppMethodBeat.i(18131)
        AppMethodBeat.o(18131)
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 2963, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18125)
        holder.itemView.findViewById<YppImageView>(R.id.yIvContent)!!.load(item)
        // The comparison uses the holder's current adapter position rather than the item, so two
        // rows with the same URL are still told apart.
        if (selectedPosition == holder.adapterPosition) {
            holder.itemView.findViewById<TextView>(R.id.tvNavigator)!!.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvNavigator)!!.visibility = View.GONE
        }

        AppMethodBeat.o(18125)
    }

    /**
     * 设置选中位置
     */
    fun setSelectedPosition(selectedPosition: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(selectedPosition), this, false, 2963, 1).isSupported) {
            return
        }
        AppMethodBeat.i(18129)
        this.selectedPosition = selectedPosition
        // Rebinds every row, so the previously marked row hides its label and the new one shows
        // it; an index outside the list leaves no row marked.
        notifyDataSetChanged()
        AppMethodBeat.o(18129)
    }

}
