package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11513）
 */
class UnContractInformationFlowMsg : AbsCRoomMessage(11513)
