package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11511）
 */
class UnContractConfigChangeMsg : AbsCRoomMessage(11511)
