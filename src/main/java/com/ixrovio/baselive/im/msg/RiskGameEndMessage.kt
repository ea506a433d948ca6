package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11455）
 */
class RiskGameEndMessage : AbsCRoomMessage(11455)
