package com.bx.im.gift.base

import com.bx.baseim.model.gift.BxCoinAwardBean
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.repository.net.ApiException

/**
 * Desc: 打赏结果
 */
data class RewardResult(val giftInfo: BxGiftInfo, val result: BxCoinAwardBean?, val exception: ApiException?)
