/*
 * Binds landscape hot words into live_item_land_hot_words rows, setting only the content text; all
 * styling comes from the layout.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * Desc: 横屏热词
 */
class LandHotWordsAdapter : BaseQuickAdapter<LiveHotWord, BaseViewHolder>(R.layout.live_item_land_hot_words) {

    override fun convert(holder: BaseViewHolder, word: LiveHotWord) {
        AppMethodBeat.i(19789)
        val content = holder.itemView.findViewById<TextView>(R.id.content)!!
        // A null text becomes empty, clearing any word left on a recycled row.
        content.text = word.text ?: ""
        AppMethodBeat.o(19789)
    }
}
