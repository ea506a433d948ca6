package com.ixrovio.baselive.im.msg

/**
 * 赏金贝奖励中奖消息（类型 10232）
 */
class GameAwardMessage : AbsCRoomMessage(10232)
