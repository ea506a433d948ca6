package com.velvatra.sona.component

/**
 * The result of a component's request, such as a message sent to the room.
 */
interface ComponentCallback {
    fun onSuccess()

    fun onFailure(code: Int, msg: String?)
}
