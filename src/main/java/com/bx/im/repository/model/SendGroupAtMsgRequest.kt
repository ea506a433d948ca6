/*
 * Mutable serializable request for a group message with @ marks; the strings start empty,
 * includeAll false and atList null.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class SendGroupAtMsgRequest : Serializable {
    //群id
    var groupId = ""
        set(groupId) {
            // Assignment is bracketed by matching AppMethodBeat calls with the same id.
            AppMethodBeat.i(49169)
            field = groupId
            AppMethodBeat.o(49169)
        }

    //原始消息
    var originContent = ""
        set(originContent) {
            AppMethodBeat.i(49168)
            field = originContent
            AppMethodBeat.o(49168)
        }

    //是否包含@all
    var includeAll = false

    //at列表
    var atList: MutableList<GroupAtMark>? = null
}
