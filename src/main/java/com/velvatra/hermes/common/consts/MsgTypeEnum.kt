package com.velvatra.hermes.common.consts

/**
 * 消息类型, value 取自 HMessageType; sendMessageTip is the text a session shows for a last message of the type
 */
enum class MsgTypeEnum(val value: Int, val sendMessageTip: String) {
    undef(HMessageType.UNKNOWN, "[未知消息]"),
    text(HMessageType.TEXT, ""),
    image(HMessageType.IMAGE, "[图片]"),
    audio(HMessageType.AUDIO, "[语音]"),
    video(HMessageType.VIDEO, "[视频]"),
    location(HMessageType.LOCATION, "[位置]"),
    notification(HMessageType.NOTIFICATION, "[通知]"),
    file(HMessageType.FILE, "[文件]"),
    avchat(HMessageType.AVCHAT, "[音视频通话]"),
    tip(HMessageType.TIP, "[提醒]"),
    robot(HMessageType.ROBOT, "[机器人消息]"),
    custom(HMessageType.CUSTOM, "[自定义消息]");

    companion object {
        @JvmStatic
        fun msgTypeOfValue(value: Int): MsgTypeEnum = values().firstOrNull { it.value == value } ?: undef
    }
}
