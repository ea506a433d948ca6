package com.ixrovio.baselive.im.msg

/**
 * 连麦请求超时（用户）（类型 10313）
 */
class LinkPairedTimeOutMessage : AbsCRoomMessage(10313)
