package com.ixrovio.live.liveroom.giftcontainer.gift

/** What a tap on the gift panel's fixed views does: recharge, first recharge, the bag's detail, the noble page, or close. */
enum class GiftPanelClickType {
    RECHARGE,
    FIRST_RECHARGE,
    BAG_DETAIL,
    NOBLE,
    OUTSIDE
}
