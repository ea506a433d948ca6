package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10222）
 */
class AVLinkPairedTimeOutMessage : AbsCRoomMessage(10222)
