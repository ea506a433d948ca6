package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.os.Bundle
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.im.session.P2PChatActivity
import com.velvatra.android.message.data.P2PChatExt

/**
 * The room's private messages in the app that has its own IM: a message tap (the bottom bar's, or a
 * user card's with the user) shows the message panel over the room, on that user's chat if any.
 */
class XYZPrivateMessageComponent : BaseComponent() {

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.PrivateDialogClickEvent) {
            val manager = currentFragmentManager ?: return
            val panel = PrivateMessageDialog()
            event.peopleInfo?.let { info ->
                panel.arguments = Bundle().apply {
                    putSerializable(P2PChatActivity.extKey, P2PChatExt().apply {
                        contactId = info.xxqAccId
                        userId = info.userId
                        uid = info.uid
                        name = info.username
                        avatar = info.avatar
                    })
                }
            }
            panel.show(manager, PrivateMessageDialog::class.java.simpleName)
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }
}
