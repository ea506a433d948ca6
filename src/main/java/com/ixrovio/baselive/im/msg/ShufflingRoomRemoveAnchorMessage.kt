package com.ixrovio.baselive.im.msg

/**
 * 随机rtp减少主播（类型 10212）
 */
class ShufflingRoomRemoveAnchorMessage : AbsCRoomMessage(10212)
