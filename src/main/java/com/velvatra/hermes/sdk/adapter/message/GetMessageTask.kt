/*
 * Looks up one message by id through the manager and reports the result to the callback on the
 * main thread. The callback gets the message when the lookup finds one, or an error with code "-1"
 * when it returns null.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.thread.MainThread

class GetMessageTask(private val manager: MessageManager, private val messageId: String, private val callback: ICallback<IMessage?>) : Function0<Unit> {

    override fun invoke() {
        AppMethodBeat.i(26195)

        // The lookup runs on whatever thread invokes this task, and only the callback is posted to
        // the main thread.
        val message = manager.findMessage(messageId)
        if (message != null) {
            MainThread.runOnMainThread {
                AppMethodBeat.i(26185)
                callback.onSuccess(message)
                AppMethodBeat.o(26185)
            }
        } else {
            MainThread.runOnMainThread {
                AppMethodBeat.i(26191)
                callback.onError(HermesException("-1", "no found message"))
                AppMethodBeat.o(26191)
            }
        }
        AppMethodBeat.o(26195)
    }

}
