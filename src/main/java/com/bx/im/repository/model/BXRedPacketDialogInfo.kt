package com.bx.im.repository.model

import java.io.Serializable

/**
 * What the red packet opening panel shows: the group, the red packet and its state, the message it
 * came in, and (dialog 1) the red packet's details to open it with.
 */
class BXRedPacketDialogInfo : Serializable {
    var dialog: Int = 0
    var redPacketInfo: BXGroupRedPacketInfoModel? = null
    var groupId: String? = null
    var redPacketId: String? = null
    var redPacketType: Int = 0
    var msgId: String? = null
}
