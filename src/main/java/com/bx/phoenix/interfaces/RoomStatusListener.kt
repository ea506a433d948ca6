/*
 * Callbacks that report a call being accepted, refused or hung up, and a user leaving, each with
 * room and user ids; reason may be null.
 */
package com.bx.phoenix.interfaces

/**
 * 房间状态通知
 *
 */
interface RoomStatusListener {
    /** 呼叫接听 */
    fun onCallAccepted(
        roomId: String,
        userId: String
    )

    /** 被拒绝或挂断 */
    fun onRefusedOrHangUp(
        roomId: String,
        userId: String,
        reason: String? = null
    )

    fun onUserLeft(roomId: String, userId: String)
}
