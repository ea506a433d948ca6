package com.bx.baseim.recent

/**
 * The tag a group session shows for its newest unread mention: its type as the session stores it,
 * its priority (a higher one wins) and the text shown before the last message.
 */
enum class TeamAtMessage(@JvmField val type: Int, @JvmField val priority: Int, @JvmField val desc: String) {
    NONE(0, 0, ""),
    AT_ME(1, 4, "[有人@我]"),
    AT_ALL(2, 3, "[@所有人]"),
    NOTICE(3, 2, "[群公告]"),
    RED_PACKET(4, 1, "[红包]");

    companion object {
        /**
         * The text of the tag of this type; null for a type no tag has.
         */
        @JvmStatic
        fun typeOfValue(type: Int): String? = values().firstOrNull { it.type == type }?.desc
    }
}
