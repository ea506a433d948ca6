package com.ixrovio.livecommon.link.entity

/**
 * 连麦PK的BUFF类型，消息里按数字下发：1 MVP，2 人气王，3 特定礼物；其它数字按特定礼物处理
 */
enum class LinkPKBuffType(val type: Int) {
    MVP_BUFF(1),
    POP_BUFF(2),
    SPECIAL_GIFT_BUFF(3);

    companion object {
        fun fromType(type: Int?): LinkPKBuffType = values().firstOrNull { it.type == type } ?: SPECIAL_GIFT_BUFF

        fun isSpecialGiftBuff(type: Int?): Boolean = fromType(type) == SPECIAL_GIFT_BUFF

        /** Whether the message names a buff at all (1 to 3), before its view is set up. */
        fun isValidType(type: Int?): Boolean = values().any { it.type == type }
    }
}
