package com.velvatra.sona.driver

import android.os.Handler
import android.os.Looper
import com.velvatra.pattern.Provider
import com.velvatra.sona.component.ComponentMessage

/**
 * Drives one room: its components share the room's data through the provider (keyed by class),
 * run work on the main thread through post, and tell the room what happens through
 * dispatchMessage, which reaches the room's listener.
 */
open class RoomDriver(private val listener: Listener) : Provider() {

    fun interface Listener {
        fun onMessage(type: ComponentMessage, message: Any?)
    }

    private val handler = Handler(Looper.getMainLooper())

    fun dispatchMessage(type: ComponentMessage, message: Any?) {
        listener.onMessage(type, message)
    }

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
