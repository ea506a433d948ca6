/*
 * Push message payload: only id is required, and largeIcon and hideContent can be changed after
 * construction.
 */
package com.bx.im.push

import com.bx.soraka.trace.core.AppMethodBeat

data class PushNotification(
    val id: String,//消息id
    val title: String? = null,//标题
    val scheme: String? = null,//跳转的scheme
    val content: String? = null,//推送内容
    val forcePush: Boolean = false,
    val fromSource: String? = null,//push来源
    var largeIcon: String? = null,
    var hideContent: String? = null
) {
    /**
     * Holds only a trace begin/end pair and sets no fields.
     */
    init {
        AppMethodBeat.i(48945)
        AppMethodBeat.o(48945)
    }
}
