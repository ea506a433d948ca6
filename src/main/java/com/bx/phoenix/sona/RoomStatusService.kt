/*
 * Sends room events two ways: a broadcast to every registered RoomStatusListener, and one-off
 * results to a RoomCallback looked up by integer slot in callbackCache. Slot 3 receives the P_103,
 * P_104 and P_105 event codes. Slot 1 receives the other side's answer to switching audio to
 * video. Subclasses inherit both stores, which are created lazily on first access.
 */
package com.bx.phoenix.sona

import android.util.SparseArray
import com.bx.phoenix.interfaces.RoomCallback
import com.bx.phoenix.interfaces.RoomStatusListener

abstract class RoomStatusService {

    val roomStatusListeners: MutableList<RoomStatusListener> by lazy { mutableListOf() }

    /**
     * Keyed by slot number. An empty slot returns null, so each notify call does nothing when no
     * callback is registered there.
     */
    val callbackCache: SparseArray<RoomCallback> by lazy { SparseArray<RoomCallback>() }

    fun notifyCallbackUserEvent(roomId: String, userId: String) {
        // Only the P_105 event passes a user id. The 103 and 104 variants send the room id alone.
        callbackCache[3]?.onRoomCallback(
            true,
            roomId,
            userId,
            "P_105"
        )
    }

    fun notifyCallbackRoomEvent103(roomId: String) {
        callbackCache[3]?.onRoomCallback(
            true,
            roomId,
            errCode = "P_103"
        )
    }

    fun notifyCallbackRoomEvent104(roomId: String) {
        callbackCache[3]?.onRoomCallback(
            true,
            roomId,
            errCode = "P_104"
        )
    }

    fun dispatchUserEvent(roomId: String, userId: String) {
        for (listener in roomStatusListeners) {
            listener.onRefusedOrHangUp(roomId, userId)
        }
    }

    fun dispatchProductEvent(
        roomId: String,
        productCode: String,
        bizRoomId: String,
        userId: String
    ) {
        for (listener in roomStatusListeners) {
            listener.onCallAccepted(roomId, userId)
        }
    }

    fun dispatchUserStateChange(roomId: String, userId: String) {
        for (listener in roomStatusListeners) {
            listener.onUserLeft(roomId, userId)
        }
    }


    /**
     * 对方同意音频转视频
     */
    fun otherAgreeToggleAudioToVideo(
        roomId: String,
        accId: String? = null,
        errCode: String? = null
    ) {
        callbackCache[1]?.onRoomCallback(
            true,
            roomId,
            errCode = errCode
        )
    }


    /**
     * 对方拒绝音频转视频
     */
    fun otherRefuseToggleAudioToVideo(
        roomId: String,
        accId: String? = null,
        errCode: String? = null
    ) {
        // A refusal reports false to slot 1 and passes no error code, unlike the agree path, which
        // forwards errCode.
        callbackCache[1]?.onRoomCallback(
            false,
            roomId
        )
    }
}
