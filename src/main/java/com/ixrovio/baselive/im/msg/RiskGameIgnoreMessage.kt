package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10230）
 */
class RiskGameIgnoreMessage : AbsCRoomMessage(10230)
