/*
 * Delegate for the row that leads to the full live list: it supplies a fixed layout and, on each
 * bind, only applies the icon font to the row's icon text view, so the item and position are never
 * read.
 */
package com.ixrovio.lux.live.holder

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 查看全部直播页适配文件
 */
class CheckAllLiveViewHolder : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int = R.layout.llux_check_all_live_layout

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 6715, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8288)

        val tvAllLiveImg = holder.itemView.findViewById<TextView>(R.id.tvAllLiveImg)
        // Applied on every bind, because a recycled view holder reaches convert again.
        IconFontUtils.setIconFont(tvAllLiveImg)

        AppMethodBeat.o(8288)
    }
}
