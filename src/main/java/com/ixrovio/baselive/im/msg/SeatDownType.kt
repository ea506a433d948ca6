/*
 * Only one seat type exists; a sent name must match it exactly.
 */
package com.ixrovio.baselive.im.msg

/**
 * 天梯上麦的座位类型，消息里按名称下发
 */
enum class SeatDownType {
    SEAT_DOWN_SELF
}
