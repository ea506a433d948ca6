/*
 * Holds six integer switches for message reminders. Each is-accessor returns true only when its
 * field is exactly 1, so 0, 2, -1 or any other value reads as off.
 */
package com.bx.baseuser.repository.model

data class MessageRemindSetting(
    /**
     * 是否接收并提醒新消息
     */
    val newMessage: Int,

    /**
     * 是否显示新消息详情内容
     */
    val detailMessageContent: Int,

    /**
     * 消息声音
     */
    val sound: Int,

    /**
     * 弹出应用内新消息横幅提醒
     */
    val bixinBanner: Int,

    /**
     * 消息震动
     */
    val vibrator: Int,

    /**
     * 是否接收群聊消息推送
     */
    val chatroomMessage: Int
) {
    /**
     * For example, detailMessageContent = 2 gives false here, not true.
     */
    fun isDisplayDetailMessageContent(): Boolean {
        return detailMessageContent == 1
    }

    fun isNotifyNewMessage(): Boolean {
        return newMessage == 1
    }

    fun isPushChatroomMessage(): Boolean {
        return chatroomMessage == 1
    }

    fun isRemindBixinBanner(): Boolean {
        return bixinBanner == 1
    }

    fun isSoundEnabled(): Boolean {
        return sound == 1
    }

    fun isVibratorEnabled(): Boolean {
        return vibrator == 1
    }
}
