package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11453）
 */
class RiskGameStartMessage : AbsCRoomMessage(11453)
