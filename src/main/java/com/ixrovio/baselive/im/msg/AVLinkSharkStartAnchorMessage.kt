package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10229）
 */
class AVLinkSharkStartAnchorMessage : AbsCRoomMessage(10229)
