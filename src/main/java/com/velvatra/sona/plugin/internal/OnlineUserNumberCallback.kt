package com.velvatra.sona.plugin.internal

/**
 * The answer to a query of the room's online users.
 */
interface OnlineUserNumberCallback {
    fun onSuccess(number: Int) {
    }

    fun onFailure(code: Int, message: String?) {
    }
}
