package com.ixrovio.baselive.im.msg

/**
 * 礼物爆灯（类型 11467）
 */
class GiftHighLightMessage : AbsCRoomMessage(11467)
