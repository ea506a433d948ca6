package com.ixrovio.live.liveroom.giftcontainer.rewardguide

/**
 * The kind of a reward guide, by the room message that brings it: the gift send guide (11489) and
 * the room's two reward guides (11504, 11532). Guides sort by this order.
 */
enum class RewardGuideType(val type: Int) {
    GIFT(11489),
    SING(11504),
    SMILE(11532);

    companion object {
        /** An unknown message type reads as the gift guide. */
        fun fromType(type: Int): RewardGuideType = values().firstOrNull { it.type == type } ?: GIFT
    }
}
