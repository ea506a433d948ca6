package com.bx.im.model

import java.io.Serializable

/**
 * <p>
 *   游戏订单信息
 * </p>
 */
data class GameOrderInfo(val oppositeUid: String?, val catId: String?) : Serializable
