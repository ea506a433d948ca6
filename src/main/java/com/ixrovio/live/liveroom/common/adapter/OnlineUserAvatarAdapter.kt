/*
 * Binds avatar strings to rows of the live_item_online_count layout: for each item, convert finds
 * the ivOnlineAvatar image view, sets shape mode 1 on it, loads the string into it and makes it
 * crop to fill.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class OnlineUserAvatarAdapter(
    data: MutableList<String>?
) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_item_online_count, data) {

    override fun convert(holder: BaseViewHolder, avatar: String) {
        // When the dispatcher reports the call as supported, the method returns before binding
        // anything.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, avatar), this, false, 3019, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19864)
        // Both lookups use safe calls, so a row without ivOnlineAvatar is skipped instead of
        // crashing.
        holder.itemView.findViewById<YppImageView>(R.id.ivOnlineAvatar)?.setShapeMode(1)?.load(avatar)
        holder.itemView.findViewById<YppImageView>(R.id.ivOnlineAvatar)?.scaleType =
            ImageView.ScaleType.CENTER_CROP
        AppMethodBeat.o(19864)
    }
}
