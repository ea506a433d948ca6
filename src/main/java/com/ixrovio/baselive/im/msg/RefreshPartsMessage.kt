package com.ixrovio.baselive.im.msg

/**
 * 刷新嘉宾栏的消息（类型 11427）
 */
class RefreshPartsMessage : AbsCRoomMessage(11427)
