/*
 * Caches gift details per Int key, each entry holding a list of GiftDetailInfo lists.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

data class GiftPanelGiftCache(
    val giftCache: MutableMap<Int, MutableList<MutableList<GiftDetailInfo>>>
)
