/*
 * Schedules a delayed block on the main looper, keyed by an int message id. The private handler's
 * callback casts the message object back to a function and invokes it, so only postDelayed feeds
 * it.
 */
package com.velvatra.hermes.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bx.soraka.trace.core.AppMethodBeat

public object DelayHandlerUtil {

    private val mainHandler =
        Handler(Looper.getMainLooper(), Handler.Callback {
            AppMethodBeat.i(21853);
            (it.obj as () -> Unit).invoke()
            AppMethodBeat.o(21853);
            // Returning true marks the message as handled.
            true
        })


    public fun postDelayed(messageId: Int, delay: Long, method: () -> Unit) {
        AppMethodBeat.i(21855);
        // While a message with this id is still pending, a new call is dropped rather than
        // rescheduled, so the earlier block and delay win.
        if (!mainHandler.hasMessages(messageId)) {
            mainHandler.removeMessages(messageId)
            val message = Message.obtain()
            message.what = messageId
            message.obj = method
            mainHandler.sendMessageDelayed(message, delay)
        }
        AppMethodBeat.o(21855);
    }
}
