/*
 * Forwards seven HIMsgChangeListener events to the listener property, either directly or by
 * posting to a Handler. Each method follows the same pattern. First comes a dispatch check that
 * can end the call early. Then, if a handler exists, the method posts a Runnable whose run does
 * its own dispatch check before calling listener. When handler is null, the method calls listener
 * directly on the caller's thread. listener must be assigned before the first event; with a
 * handler, a missing listener only shows up when the Runnable runs.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage

class MsgChangeListenerProxy : HIMsgChangeListener {

    /**
     * A null handler sends events straight to listener on the calling thread. A non-null handler
     * moves each event onto its looper's thread, in the order they were posted.
     */
    private var handler: Handler? = null

    /**
     * This is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException. That happens on the caller's thread in the direct
     * branch, or on the handler's thread in the posted branch.
     */
    lateinit var listener: HIMsgChangeListener

    override fun onMessageChanged(message: IMessage) {
        // The outer checks in this class share the same fourth argument, and their last argument
        // runs from 0 to 6 in declaration order. A supported result skips delivery entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 9031, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31033)
        // Copying handler into a local means the null check and the post use the same value, even
        // if the field changes between them.
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9027, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30932)
                    listener.onMessageChanged(message)
                    AppMethodBeat.o(30932)
                }
            })
        } else {
            // In the direct branch, listener runs before onMessageChanged returns, so any
            // exception it throws reaches the caller.
            listener.onMessageChanged(message)
        }
        AppMethodBeat.o(31033)
    }

    override fun onMessagesAdded(messages: List<IMessage>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messages), this, false, 9031, 1).isSupported) {
            return
        }
        AppMethodBeat.i(31035)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9028, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30944)
                    // The added list reaches listener by reference, so the task sees its contents
                    // as they are at run time, not at post time.
                    listener.onMessagesAdded(messages)
                    AppMethodBeat.o(30944)
                }
            })
        } else {
            listener.onMessagesAdded(messages)
        }
        AppMethodBeat.o(31035)
    }

    override fun onMessageRemoved(messageId: String, type: Int, time: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messageId, type, time), this, false, 9031, 2).isSupported) {
            return
        }
        AppMethodBeat.i(31037)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9030, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(31019)
                    // messageId, type and time are captured by the Runnable and forwarded exactly
                    // as received.
                    listener.onMessageRemoved(messageId, type, time)
                    AppMethodBeat.o(31019)
                }
            })
        } else {
            listener.onMessageRemoved(messageId, type, time)
        }
        AppMethodBeat.o(31037)
    }

    override fun onMessageDeleted(timestamp: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(timestamp), this, false, 9031, 3).isSupported) {
            return
        }
        AppMethodBeat.i(31038)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9029, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30997)
                    listener.onMessageDeleted(timestamp)
                    AppMethodBeat.o(30997)
                }
            })
        } else {
            listener.onMessageDeleted(timestamp)
        }
        AppMethodBeat.o(31038)
    }

    override fun onDataReset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9031, 4).isSupported) {
            return
        }
        AppMethodBeat.i(31041)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9025, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30895)
                    // onDataReset carries no arguments, so its outer dispatch passes an empty
                    // array.
                    listener.onDataReset()
                    AppMethodBeat.o(30895)
                }
            })
        } else {
            listener.onDataReset()
        }
        AppMethodBeat.o(31041)
    }

    override fun onSessionsRemoved(vararg msgIds: String) {
        // msgIds arrives as an array and is handed to the dispatcher as a single element.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msgIds), this, false, 9031, 5).isSupported) {
            return
        }
        AppMethodBeat.i(31042)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9026, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30904)
                    // The spread operator re-expands the captured array, so listener receives the
                    // ids as varargs again.
                    listener.onSessionsRemoved(*msgIds)
                    AppMethodBeat.o(30904)
                }
            })
        } else {
            listener.onSessionsRemoved(*msgIds)
        }
        AppMethodBeat.o(31042)
    }

    override fun onMessagesUpdated(messageList: List<IMessage>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messageList), this, false, 9031, 6).isSupported) {
            return
        }
        AppMethodBeat.i(31043)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9024, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(30881)
                    listener.onMessagesUpdated(messageList)
                    AppMethodBeat.o(30881)
                }
            })
        } else {
            listener.onMessagesUpdated(messageList)
        }
        AppMethodBeat.o(31043)
    }
}
