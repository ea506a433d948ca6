package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10223）
 */
class UserApparelMessage : AbsCRoomMessage(10223)
