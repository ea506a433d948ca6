/*
 * Binds VoiceRoomInfo items into rows of the item_voice_room layout. The init block builds the
 * binder lambda and then registers it as item type 0. The lambda loads the owner and tag icons,
 * using a light grey tinted placeholder as both the loading and error image, and sets the title
 * and member count text.
 */
package com.bx.im.group.voiceroom

import android.graphics.Color
import android.widget.TextView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.repository.model.VoiceRoomInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getDrawable

/**
 * 进入语音房的，房间选择适配器
 */

internal class VoiceRoomAdapter : BXBaseAdapter() {
    /**
     * Reassigning this after init does not change the delegate, which received the lambda value
     * during construction.
     */
    @JvmField
    var voiceRoomViewHolder: (BaseHolder, VoiceRoomInfo, Int) -> Unit

    init {
        AppMethodBeat.i(48297)

        // The position argument is unused, and each view is bound only when the holder returns it
        // as non-null.
        voiceRoomViewHolder = { holder, item: VoiceRoomInfo, _ ->
            AppMethodBeat.i(48295)
            val color = Color.parseColor("#ffeeeeee")
            val placeHolder = getDrawable(R.drawable.voice_room_placeholder)?.apply { setTint(color) }
            val loadingPlaceHolder = getDrawable(R.drawable.voice_room_placeholder)?.apply { setTint(color) }

            val background = holder.getView<YppImageView>(R.id.ivOwnerIcon)
            val tagImageView = holder.getView<YppImageView>(R.id.ivTagIcon)
            val titleView = holder.getView<TextView>(R.id.tvTitle)
            val descView = holder.getView<TextView>(R.id.tvMemberCount)
            background?.also {
                it.setErrorDrawable(placeHolder)
                it.setPlaceholder(placeHolder)
                it.loadUrl(item.ownerIcon)
            }
            tagImageView?.also {
                it.setErrorDrawable(loadingPlaceHolder)
                it.setPlaceholder(loadingPlaceHolder)
                it.loadUrl(item.tagIcon)
            }
            titleView?.also {
                it.text = item.title
            }
            descView?.also {
                it.text = item.memberCount
            }

            AppMethodBeat.o(48295)
        }
        // The only registered row type is 0, so every item is bound through the lambda above.
        registerItemType(0, BaseItemDelegate(R.layout.item_voice_room, voiceRoomViewHolder))


        AppMethodBeat.o(48297)
    }
}
