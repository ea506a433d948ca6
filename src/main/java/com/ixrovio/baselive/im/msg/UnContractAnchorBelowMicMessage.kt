package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10293）
 */
class UnContractAnchorBelowMicMessage : AbsCRoomMessage(10293)
