package com.velvatra.sona

/**
 * The result of entering, leaving or closing a room.
 */
interface SonaRoomCallback {
    fun onSuccess(roomId: String) {
    }

    fun onFailure(code: Int, message: String?) {
    }
}
