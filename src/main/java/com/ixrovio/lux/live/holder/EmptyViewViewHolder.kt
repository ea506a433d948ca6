/*
 * Delegate for the list's empty-content row. It picks the placeholder image from the running app's
 * package name: one specific package gets its own drawable and every other package gets the
 * default no-data drawable. The item and position are ignored.
 */
package com.ixrovio.lux.live.holder

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.AppUtil

/**
 * @Description 列表内容为空xml
 */
class EmptyViewViewHolder : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int = R.layout.llux_list_live_empty_layout

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 6716, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8301)
        // The delegate keeps no state, so the package name is checked again on every bind.
        holder.itemView.findViewById<ImageView>(R.id.imgNotContent)!!.setImageResource(
            when (AppUtil.getPackageName()) {
                "com.yitantech.gaigai" -> R.drawable.lego_bx_bg_none_no_data
                else -> R.drawable.lego_default_icon_no_data
            }
        )
        AppMethodBeat.o(8301)
    }
}
