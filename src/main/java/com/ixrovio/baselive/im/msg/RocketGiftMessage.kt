package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11483）
 */
class RocketGiftMessage : AbsCRoomMessage(11483)
