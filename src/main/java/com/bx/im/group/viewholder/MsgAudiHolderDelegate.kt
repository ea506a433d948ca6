package com.bx.im.group.viewholder

import android.view.View
import android.view.ViewGroup
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.im.R
import com.bx.im.group.adapter.BaseItemHolder
import com.bx.im.group.adapter.MsgThemeHolderDelegate

/**
 * Adapter delegate for audio messages, matched through IMMsgType.AUDIO. It builds a MsgAudioHolder
 * for every view type, so a sent message and a received one differ only in the inner layout that
 * getInnerLayoutRes picks.
 */
class MsgAudiHolderDelegate(viewGroup: ViewGroup) : MsgThemeHolderDelegate(viewGroup) {
    override fun getTypeIndex(): Int {
        return IMMsgType.AUDIO.type
    }

    override fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase> {
        // Both branches build the same holder class. The sent and received difference comes only
        // from the layout picked in getInnerLayoutRes.
        return if (viewType == getSendType()) {
            MsgAudioHolder(view)
        } else {
            MsgAudioHolder(view)
        }
    }

    override fun getInnerLayoutRes(viewType: Int): Int {
        return if (viewType == getSendType()) R.layout.item_msg_audio_send else R.layout.item_msg_audio_receive
    }

}
