/*
 * Holds the gift panel's tabs as a mutable list of GiftTabInfo.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo

data class GiftPanelTabCache(
    val tabCache: MutableList<GiftTabInfo>
)
