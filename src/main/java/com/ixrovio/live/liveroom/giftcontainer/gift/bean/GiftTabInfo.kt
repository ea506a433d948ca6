package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * One tab of the room's gift panel (`/trade/gift/tab`): its id, its name, and the bar under its
 * gifts ([bottomBarType] 2 is the backpack's detail bar, anything else the diamond balance).
 */
data class GiftTabInfo(
    val tabId: Int = 0,
    val tabName: String? = null,
    val bottomBarType: Int = 0
)
