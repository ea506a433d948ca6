/*
 * Push channel names, one for each kind of message: system notices, scheduling, and private chats
 * in a room.
 */
package com.velvatra.pushservice.consts

object PushChannel {

    /**
     * 推送:系统消息通知
     */
    const val SYSTEM_MSG_PUSH = "SystemMsgPushChannel"

    /**
     * 推送:调度
     */
    const val SCHEDULE = "ScheduleChannel"

    /**
     * 推送:厅私聊（陪聊/用户/官方）
     */
    const val ROOM_SNS_MSG = "RoomSnsMsgChannel"
}
