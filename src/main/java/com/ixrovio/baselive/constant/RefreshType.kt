package com.ixrovio.baselive.constant

/**
 * 直播间刷新类型
 *
 * `typeDesc` names the refresh in the room's logs; NOT_INIT is the driver's state before its first
 * refresh.
 */
enum class RefreshType(val typeDesc: String) {
    INIT("init"),
    RESTORE("restore"),
    CLOSE("close"),
    SWITCH("switch"),
    TURN("turn"),
    NOT_INIT("not init"),
    /** The room refreshed as a link starts (the core container then follows the room's video mode). */
    LINKING("linking")
}
