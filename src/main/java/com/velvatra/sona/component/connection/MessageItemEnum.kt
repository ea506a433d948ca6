package com.velvatra.sona.component.connection

/**
 * The type field of a room message's body; a batch carries several messages in data.batchMsg.
 * The room's own items (stream, video link, game) are told apart by name; their type field isn't
 * read here (-1).
 */
enum class MessageItemEnum(val value: Int) {
    UNKNOWN(-1),
    CUSTOM_BATCH(900),
    CMD_BATCH(901),
    AUDIO_HOT_SWITCH(-1),
    HD_HOT_SWITCH(-1),
    STREAM_START_PUSH(-1),
    STREAM_STOP_PUSH(-1),
    STREAM_SILENT_SET_CANCEL(-1),
    XXQ_VIDEO_LINK(-1),
    XXQ_VIDEO_LINK_END(-1),
    XXQ_VIDEO_LINK_RESULT(-1),
    XXQ_AV_CROSS_ROOM_LINK(-1),
    GAME_RECEIVE_INVITE(-1),
    GAME_ACCEPT_OR_REJECT_INVITE(-1),
    GAME_GAME_OVER(-1),
    GAME_TEAM_COMPLETE(-1)
}
