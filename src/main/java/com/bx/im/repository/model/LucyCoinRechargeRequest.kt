package com.bx.im.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * @Description: 充值请求
 */
data class LucyCoinRechargeRequest(val headImageCnt: Int, val totalMoney: String) : BxBaseRequest()
