package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 10308）
 */
class TimeBoxMissionCompleteMessage : AbsCRoomMessage(10308)
