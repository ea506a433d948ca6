package com.ixrovio.baselive.im.core

/**
 * 接收 IMSdk 在主线程派发的直播间消息
 */
fun interface MessageConsumer<T> {
    fun handleMessage(msg: T)
}
