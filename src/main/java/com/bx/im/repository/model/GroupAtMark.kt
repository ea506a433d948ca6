/*
 * Serializable @-mention record: start and end text positions, kept as strings, plus the mentioned
 * uid.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class GroupAtMark(
    var start: String,// 消息内容开始位置
    var end: String,// 消息内容结束位置
    var uid: String// 被@的uid
) : Serializable {
    init {
        AppMethodBeat.i(49072)
        AppMethodBeat.o(49072)
    }
}
