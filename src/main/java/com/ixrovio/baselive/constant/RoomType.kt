package com.ixrovio.baselive.constant

/**
 * 直播间类型
 *
 * `type` is the room type as the server names it; any other name is a normal room.
 */
enum class RoomType(val type: String) {
    NORMAL("NORMAL"),
    ROUND("ROUND");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): RoomType = values().firstOrNull { it.type == value } ?: NORMAL
    }
}
