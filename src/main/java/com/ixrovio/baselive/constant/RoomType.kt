package com.ixrovio.baselive.constant

/**
 * 直播间类型
 */
enum class RoomType {
    NORMAL,
    ROUND
}
