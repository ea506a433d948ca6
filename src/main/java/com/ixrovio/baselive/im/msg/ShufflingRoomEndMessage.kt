package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11479）
 */
class ShufflingRoomEndMessage : AbsCRoomMessage(11479)
