package com.velvatra.hermes.common.consts

/**
 * 消息类型, value 取自 HMessageType
 */
enum class MsgTypeEnum(val value: Int) {
    undef(HMessageType.UNKNOWN),
    text(HMessageType.TEXT),
    image(HMessageType.IMAGE),
    audio(HMessageType.AUDIO),
    video(HMessageType.VIDEO),
    location(HMessageType.LOCATION),
    notification(HMessageType.NOTIFICATION),
    file(HMessageType.FILE),
    avchat(HMessageType.AVCHAT),
    tip(HMessageType.TIP),
    robot(HMessageType.ROBOT),
    custom(HMessageType.CUSTOM);

    companion object {
        @JvmStatic
        fun msgTypeOfValue(value: Int): MsgTypeEnum = values().firstOrNull { it.value == value } ?: undef
    }
}
