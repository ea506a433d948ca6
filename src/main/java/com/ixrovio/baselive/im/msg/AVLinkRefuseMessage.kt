package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10216）
 */
class AVLinkRefuseMessage : AbsCRoomMessage(10216)
