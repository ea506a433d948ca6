package com.ixrovio.live.liveroom.common.entity

/**
 * The actions a seat's sheet offers: [typeId] is the action as the seat components tell them
 * apart, [typeName] the sheet's text for it.
 */
enum class ActionSheetType(val typeId: String, val typeName: String) {
    DOWN_SEAT("1", "下麦"),
    CLOSE_MIC("2", "闭麦"),
    OPEN_MIC("3", "开麦"),
    MUTE_WORD("4", "禁言"),
    USER_CARD("5", "查看资料卡")
}
