package com.ixrovio.baselive.im.extra

/**
 * 收到直播间自定义消息时，按消息类型和原始 data 通知
 */
interface IMSupportListener {
    fun onEvent(code: Int, data: String)
}
