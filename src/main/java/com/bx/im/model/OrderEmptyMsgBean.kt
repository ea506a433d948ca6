package com.bx.im.model

import java.io.Serializable

/**
 *接单引导卡片 -无订单
 */
data class OrderEmptyMsgBean(val toUid: String?) : Serializable
