package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.live.LiveModule

/**
 * The room's private messages in the app that has its own IM: a message tap (the bottom bar's, or a
 * user card's with the user) opens the app's chat through the live module.
 */
class XYZPrivateMessageComponent : BaseComponent() {

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.PrivateDialogClickEvent) {
            LiveModule.openPrivateChat(event.peopleInfo)
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }
}
