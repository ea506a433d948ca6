package com.ixrovio.baselive.im.msg

/**
 * 忽略连麦请求（主播）（类型 10312）
 */
class LinkRefuseMessage : AbsCRoomMessage(10312)
