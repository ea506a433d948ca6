package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10290）
 */
class UnContractInviteResultMessage : AbsCRoomMessage(10290)
