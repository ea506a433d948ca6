package com.ixrovio.baselive.im.msg

/**
 * 礼物收集（类型 11300）
 */
class GiftCollectMessage : AbsCRoomMessage(11300)
