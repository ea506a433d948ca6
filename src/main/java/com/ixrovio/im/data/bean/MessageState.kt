package com.ixrovio.im.data.bean

/** Whether the message of this local id was sent. */
data class MessageState(val success: Boolean, val localMsgId: String)
