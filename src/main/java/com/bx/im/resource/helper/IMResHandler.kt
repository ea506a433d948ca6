/*
 * Delivers a state code and payload to handleResult on the main thread: it calls it directly when
 * already there, and otherwise posts a message to a main-looper handler.
 */
package com.bx.im.resource.helper

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bx.im.utils.isMainThread

abstract class IMResHandler {

    private val mUIHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            handleResult(msg.what, msg.obj)
        }
    }

    abstract fun handleResult(state: Int, obj: Any?)

    fun dispatchResult(state: Int, obj: Any?) {
        if (isMainThread()) {
            handleResult(state, obj)
        } else {
            // The posted path is asynchronous, so dispatchResult returns before handleResult runs.
            Message.obtain(mUIHandler, state, obj).sendToTarget()
        }
    }
}
