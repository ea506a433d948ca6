package com.ixrovio.live.liveroom.bottomcontainer.bubble

/**
 * The kinds of bubble over the bottom panel: [type] is the gift bubble config's category as the
 * backend sends it (and as `LiveEvent.ShowBubbleEvent` carries it), [priority] orders the bubbles
 * waiting to show (higher first).
 */
enum class BubbleType(val type: Int, val priority: Int) {
    NEW_GIFT(1, 7),
    PAST_GIFT(2, 6),
    FREE_GIFT(3, 5),
    WEEK_CARD(4, 4),
    FIRST_RECHARGE_GIFT(5, 3),
    BOX_GIFT(6, 2),
    PAY_WEEK_CARD(7, 1),
    GAME(8, 0);

    companion object {
        fun fromType(type: Int?): BubbleType? = values().firstOrNull { it.type == type }
    }
}
