/*
 * Holds one process-wide input listener and one emoticon click listener. Setting a listener
 * replaces the previous one and passing null clears it, so getters can return null and callers
 * must check.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

/**
 * @description 聊天消息相关监听的管理
 */
object ChatMsgListenerManager {

    private var inputListener: ChatMsgInputListener? = null
    private var emoticonItemClickListener: EmoticonItemClickListener? = null

    fun getInputListener(): ChatMsgInputListener? {
        return inputListener
    }

    fun setInputListener(inputListener: ChatMsgInputListener?) {
        this.inputListener = inputListener
    }

    fun getEmoticonItemClickListener(): EmoticonItemClickListener? {
        return emoticonItemClickListener
    }

    fun setEmoticonItemClickListener(emoticonItemClickListener: EmoticonItemClickListener?) {
        this.emoticonItemClickListener = emoticonItemClickListener
    }
}
