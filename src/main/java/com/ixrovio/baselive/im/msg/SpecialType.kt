package com.ixrovio.baselive.im.msg

/**
 * 通知背景的展示方式，type 为消息里的 giftBackgroundType
 */
enum class SpecialType(val type: Int) {
    PNG(0),
    APNG(1),
    MP4(2);

    companion object {
        /**
         * 未知的 type 按 PNG 展示
         */
        fun fromType(type: Int): SpecialType = values().firstOrNull { it.type == type } ?: PNG
    }
}
