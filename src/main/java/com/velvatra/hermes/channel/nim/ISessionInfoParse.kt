package com.velvatra.hermes.channel.nim

import com.velvatra.imservice.IMessage

/**
 * Set on NimInit by the app: reads the session info a received message carries, which is stored
 * with the message as JSON (hmSI).
 */
interface ISessionInfoParse {
    fun parse(isNim: Boolean, message: IMessage): Any?
}
