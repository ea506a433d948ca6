/*
 * Adapts a three-argument function type to RoomCallback, adding the stored roomId to each result.
 */
package com.bx.phoenix

import com.bx.phoenix.interfaces.RoomCallback

class DoRefuseCallback : (Boolean, Boolean?, String?) -> Unit {

    var roomId: String? = null

    var callback: RoomCallback? = null

    /**
     * The second argument is not forwarded; a null callback makes this a no-op.
     */
    fun notifyRefused(success: Boolean, p:Boolean?, code: String?) {
        callback?.onRoomCallback(success, roomId, errCode = code)

    }

    override fun invoke(p1: Boolean, p2: Boolean?, p3: String?) {
        notifyRefused(p1, p2, p3)
    }
}
