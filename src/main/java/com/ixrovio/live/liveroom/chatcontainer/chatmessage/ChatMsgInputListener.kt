package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.userinfo.bean.Noble

/**
 * @description 聊天输入相关监听
 */
interface ChatMsgInputListener {
    /**
     * 发送消息的监听
     */
    fun onMessageSend(message: String?, msgId: String, isLocal: Boolean)

    /**
     * 表情点击的监听
     */
    fun onEmoticonSelected(message: String?, emoticonsInfo: EmoticonsInfo?)

    /**
     * 点击贵族的事件监听
     */
    fun onNobleClick(noble: Noble?, isLocal: Int)
}
