package com.ixrovio.baselive.im.msg

/**
 * 随机rtp跳过主播（类型 10210）
 */
class ShufflingRoomSkipAnchorMessage : AbsCRoomMessage(10210)
