/*
 * Binds each ChatOperateBean to one row of the live_chat_operate_item layout, putting its icon
 * resource in the image view and its text in the label; ChatOperatePopupWindow supplies the list
 * and handles the clicks.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class ChatOperateAdapter constructor(chatOperateBeans: List<ChatOperateBean>) :
    BaseQuickAdapter<ChatOperateBean, BaseViewHolder>(R.layout.live_chat_operate_item, chatOperateBeans) {

    override fun convert(holder: BaseViewHolder, item: ChatOperateBean?) {
        // When the dispatcher reports this call as supported, the row is left unbound and the body
        // is skipped.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(holder, item),
                this,
                false,
                2936,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17328)
        holder.itemView.findViewById<YppImageView>(R.id.ivChatOperateIcon)!!.load(item?.iconRes)
        // A null item or content shows an empty label.
        holder.itemView.findViewById<TextView>(R.id.tvChatOperateContent)!!.text = item?.content.orEmpty()
        AppMethodBeat.o(17328)
    }
}
