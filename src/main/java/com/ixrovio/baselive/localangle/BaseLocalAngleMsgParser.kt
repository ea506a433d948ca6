/*
 * Subclasses map one value to zero or more messages, in list order.
 */
package com.ixrovio.baselive.localangle

import com.ixrovio.baselive.im.msg.AbsCRoomMessage

/**
 * 把本地发生的事（送礼、发言等）转成公屏消息，由 LocalAngleMsgUtils 插入公屏
 */
abstract class BaseLocalAngleMsgParser<T> {
    abstract fun parse(value: T): List<AbsCRoomMessage>
}
