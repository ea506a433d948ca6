package com.ixrovio.live.liveroom.giftcontainer.gift.view

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

/** Told of the gift chosen on a gift page (reset: the page's bag count is used), written from the gift panel and its pages. */
interface OnGiftSelectListener {
    fun onGiftSelected(reset: Boolean, info: GiftDetailInfo)
}
