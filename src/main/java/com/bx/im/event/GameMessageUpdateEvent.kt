/*
 * Event wrapper that hands a single IMessage instance to its receivers.
 */
package com.bx.im.event

import com.velvatra.hermes.common.entity.IMessage

class GameMessageUpdateEvent(iMessage: IMessage) {
    val message: IMessage = iMessage
}
