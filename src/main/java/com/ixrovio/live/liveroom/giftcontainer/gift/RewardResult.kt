/*
 * Sealed outcome of a gift reward request: a single success object, or a failure wrapping the
 * server response.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.elralix.net.bean.ResponseResult

sealed class RewardResult {
    object RewardSuccess : RewardResult()
    data class RewardFailure(val result: ResponseResult<GiftRewardResult>) : RewardResult()
}
