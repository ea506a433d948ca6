package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11441）
 */
class StrawberryPrepareMessage : AbsCRoomMessage(11441)
