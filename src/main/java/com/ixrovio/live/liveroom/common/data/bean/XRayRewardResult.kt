package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult

/**
 * The shark game's x-ray gift as the backend answers it: whether the x-ray found the tooth safe,
 * which tooth, and the gift reward itself.
 */
data class XRayRewardResult(
    var success: Boolean = false,
    var toothNo: Int = 0,
    var rewardResult: GiftRewardResult? = null
)
