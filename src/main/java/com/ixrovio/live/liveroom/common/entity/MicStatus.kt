/*
 * Holds a guest mic seat's two flags, queued and online, which can be changed through the setters.
 * toString returns the dispatcher's string when the patch dispatch reports the call as supported,
 * and otherwise builds the text itself.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 嘉宾麦位状态
 */
data class MicStatus(private var inQueue: Boolean, private var online: Boolean) {

    fun setInQueue(inQueue: Boolean) {
        this.inQueue = inQueue
    }

    fun setOnline(online: Boolean) {
        this.online = online
    }

    val isInQueue: Boolean
        get() = inQueue

    val isOnline: Boolean
        get() = online

    /**
     * Example: inQueue=false with online=true gives true. Only when both flags are false does this
     * give false.
     */
    val isActive: Boolean
        get() = inQueue || online

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3382, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(30450)
        val description = "MicStatus(inQueue=" + inQueue + ", online=" + online + ")"
        AppMethodBeat.o(30450)
        return description
    }

}
