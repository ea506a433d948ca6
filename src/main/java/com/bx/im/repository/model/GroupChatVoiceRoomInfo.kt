/*
 * Serializable voice-room section of a group: title, nullable room list, entry-rule tips and a
 * more-data flag.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class GroupChatVoiceRoomInfo : Serializable {
    var chatTitle: String? = null// 标题
    var chatroomDTOList: List<VoiceRoomInfo?>? = null// 语音房数据
    var roomTipsModel: BXGroupTipsModel? = null// 入房规则
    var hasMoreData: Boolean? = null// 是否有更多
    init {
        AppMethodBeat.i(49078)
        // Starts false rather than null.
        hasMoreData = false
        AppMethodBeat.o(49078)
    }
}
