package com.ixrovio.live.liveroom.chatcontainer.sendmessage

/** The chat operate popup's taps on a message: mention its sender, reply to it, or send its text again. */
interface ChatOperateListener {
    fun onAtClick(username: String)

    fun onReplyClick(username: String, content: String)

    fun onSendContentClick(content: String)
}
