package com.bx.baseorder.event

/**
 * 大神陪玩更新订单事件
 */
class GameUpdateOrderInfoEvent {
}
