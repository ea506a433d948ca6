/*
 * Narrows incoming objects to Mercury messages of the current session and forwards their UTF-8
 * payloads as text to the caller's callback, tagged CUSTOM or COMMAND. dispatch asks the bridge
 * for the session check, then routeMessage sets the callback's ack flag, decodes, logs and
 * forwards. The bridge and callback are held in fields set in init.
 */
package com.velvatra.sona.component.connection.mercury

import android.os.HandlerThread
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageCallback
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.util.SonaLogger

import kotlin.text.Charsets

class MercuryMessageDispatcher constructor(roomId: String?, messageBridge: MessageBridge<in MCMessage>, messageCallback: MessageCallback, handlerThread: HandlerThread?) : MessageDispatcher(roomId, messageCallback, handlerThread) {
    private val messageBridge: MessageBridge<in MCMessage>
    private var messageCallback: MessageCallback

    override fun dispatch(message: Any, callback: (MessageDispatcher.TYPE, String) -> Unit) {
        AppMethodBeat.i(46559);
        // Anything that is not an MCMessage, or that fails the session check, is dropped without a
        // trace.
        if (message is MCMessage && this.messageBridge.isSessionMessage(message)) {
            this.routeMessage(message, callback);
        }

        AppMethodBeat.o(46559);
    }

    fun routeMessage(message: MCMessage, callback: (MessageDispatcher.TYPE, String) -> Unit) {
        AppMethodBeat.i(46560);
        // Only custom and notification types are forwarded; any other type falls into an empty
        // branch.
        when (message.messageType) {
            MCMessageType.custom -> {
                // The ack flag is set before the emptiness check, so even an empty payload changes
                // it.
                this.messageCallback.setAckEnabled(message.isAck);
                val text = String(message.message, Charsets.UTF_8);
                SonaLogger.logError("mercury message[custom]: $text");
                // A zero-byte payload decodes to empty text, which is logged but not forwarded.
                if (!TextUtils.isEmpty(text)) {
                    callback.invoke(MessageDispatcher.TYPE.CUSTOM, text);
                }
            }

            MCMessageType.notification -> {
                this.messageCallback.setAckEnabled(message.isAck);
                val text = String(message.message, Charsets.UTF_8);
                SonaLogger.logError("mercury message[cmd]: $text");
                if (!TextUtils.isEmpty(text)) {
                    callback.invoke(MessageDispatcher.TYPE.COMMAND, text);
                }
            }

            else -> {
            }
        }

        AppMethodBeat.o(46560);
    }

    init {
        AppMethodBeat.i(46563);
        this.messageBridge = messageBridge;
        this.messageCallback = messageCallback;
        AppMethodBeat.o(46563);
    }
}
