package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.PrivateSessionDialog

/**
 * The room's private messages in the apps without their own IM: a message tap opens the business
 * sessions (recent and official) in a dialog over the room.
 */
class XYZBusinessPrivateMessageComponent : BaseComponent() {

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.PrivateDialogClickEvent) {
            val manager = currentFragmentManager ?: return
            PrivateSessionDialog().show(manager, PrivateSessionDialog::class.java.simpleName)
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }
}
