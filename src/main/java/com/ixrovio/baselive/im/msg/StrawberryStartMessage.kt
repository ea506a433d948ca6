package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11442）
 */
class StrawberryStartMessage : AbsCRoomMessage(11442)
