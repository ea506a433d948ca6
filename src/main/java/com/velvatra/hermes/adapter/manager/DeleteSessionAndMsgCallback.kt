/*
 * Handles the outcome of deleting a fixed list of sessions. On true, a coroutine deletes their
 * messages, clears their channel state, informs the optional listener and then broadcasts the
 * removal. On false or on error, only the listener hears, with false.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

class DeleteSessionAndMsgCallback(
    private val manager : SessionManager,
    private val sessions: List<String>,
    private val listener: ISessionDeleteListener?
) : ResultCallback<Boolean> {

    override fun onResult(result: Boolean) {
        AppMethodBeat.i(33765);
        handleResult(result)
        AppMethodBeat.o(33765);
    }

    fun handleResult(result: Boolean) {
        AppMethodBeat.i(33764);
        if (result) {
            // The cleanup is launched in a fresh CoroutinePool scope, so handleResult returns
            // before it ends, and the listener hears of success only after both deletions have
            // run.
            CoroutinePool.createScope().launch {
                AppMethodBeat.i(33725);
                manager.callGetMessageManager().deleteSessions(*sessions.toTypedArray())
                manager.sessionControl.clearByChannels(*sessions.toTypedArray())
                listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
                manager.callNotifySessionsRemoved(*sessions.toTypedArray())
                AppMethodBeat.o(33725);
            }
        } else {
            listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
        }
        AppMethodBeat.o(33764);
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(33770);
        // An error is reported to the listener as a plain false, and the throwable itself is not
        // passed on.
        listener?.onSessionDeleteCallback(false, sessions.toTypedArray())
        AppMethodBeat.o(33770);
    }
}
