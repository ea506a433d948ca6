/*
 * Handles the outcome of deleting a fixed list of sessions without touching their messages. On
 * true, a coroutine calls countByChannels with the list, drops each id from the no-disturb set,
 * informs the optional listener and broadcasts the removal. False or an error only gives the
 * listener false.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

class DeleteSessionCallback(private val manager: SessionManager, private val sessions: List<String>, private val listener: ISessionDeleteListener?) : ResultCallback<Boolean> {

    override fun onResult(result: Boolean) {
        AppMethodBeat.i(33402);
        handleResult(result)
        AppMethodBeat.o(33402);
    }

    fun handleResult(result: Boolean) {
        AppMethodBeat.i(33401);
        if (result) {
            // This runs asynchronously, so handleResult returns before the listener is told of
            // success.
            CoroutinePool.createScope().launch {
                AppMethodBeat.i(33398);
                manager.sessionControl.countByChannels(sessions)
                for (sessionId in sessions){
                    // The no-disturb id collection is shared, so each removal locks on the
                    // collection itself to stay consistent with other code synchronizing on it.
                    manager.callGetSessionCenter().noDisturbCenter.noDisturbSessionIds.let { ids -> synchronized(ids) { ids.remove(sessionId) } }
                }
                listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
                manager.callNotifySessionsRemoved(*sessions.toTypedArray())
                AppMethodBeat.o(33398);
            }
        } else {
            listener?.onSessionDeleteCallback(result, sessions.toTypedArray())
        }
        AppMethodBeat.o(33401);
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(33403);
        listener?.onSessionDeleteCallback(false, sessions.toTypedArray())
        AppMethodBeat.o(33403);
    }
}
