package com.ixrovio.baselive.im.msg

/**
 * 专业版-用户上麦（类型 10288）
 */
class UnContractInviteUserUpMicMsg : AbsCRoomMessage(10288)
