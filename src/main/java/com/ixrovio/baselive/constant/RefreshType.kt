package com.ixrovio.baselive.constant

/**
 * 直播间刷新类型
 */
enum class RefreshType {
    INIT,
    RESTORE,
    CLOSE,
    SWITCH,
    TURN
}
