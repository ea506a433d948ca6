package com.velvatra.imservice.model

import com.velvatra.imservice.IMessage

/**
 * Told that the message of the given id was taken back by the given message.
 */
interface IRollBackListener {
    fun onMsgRollBack(msgId: String, message: IMessage)
}
