package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.HandlerThread

/**
 * Turns the messages a supplier's SDK receives into the room's connection messages. Subclasses
 * pick the room's messages and tell each one's type and text; the message then reaches the
 * callback, on the handler thread when one is given, else at once.
 */
abstract class MessageDispatcher(
    protected val roomId: String?,
    private val messageCallback: MessageCallback,
    handlerThread: HandlerThread?
) {
    enum class TYPE {
        CUSTOM,
        COMMAND
    }

    private val handler: Handler? = handlerThread?.looper?.let { Handler(it) }

    @Volatile
    private var released = false

    abstract fun dispatch(message: Any, callback: (TYPE, String) -> Unit)

    fun dispatch(message: Any) {
        if (released) return
        val task = Runnable {
            dispatch(message) { type, text ->
                if (!released) {
                    val group = if (type == TYPE.CUSTOM) MessageGroupEnum.CUSTOM else MessageGroupEnum.COMMAND
                    messageCallback.onMessage(ConnectionMessage(group, text))
                }
            }
        }
        if (handler != null) handler.post(task) else task.run()
    }

    fun release() {
        released = true
        handler?.removeCallbacksAndMessages(null)
    }
}
