/*
 * Looks up a session's no-disturb state in the database, reports it to the callback and updates
 * the center's shared set to match. The lookup runs on the caller's thread and is skipped once the
 * center is released.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.db.HDBHelper

/**
 * Reads a session's no-disturb state from the database, reports it and updates the cached set.
 */
class NoDisturbSessionAsyncCheck(private val center: NoDisturbCenter, private val sessionId: String, private val callback: ResultCallback<Boolean>?) {

    fun check() {
        AppMethodBeat.i(35261)
        if (center.released) {
            AppMethodBeat.o(35261)
            return
        }
        // Any count above zero counts as muted; for example, a count of 2 reports true, the same
        // as a count of 1.
        val count = HDBHelper.sessionControl.countByChannel(sessionId)
        synchronized(center.noDisturbSessionIds) {
            if (count > 0) { // 免打扰会话
                // The callback runs while the lock on the shared set is held, so it should not
                // block.
                callback?.onSuccess(true)
                center.noDisturbSessionIds.add(sessionId)
            } else {
                callback?.onSuccess(false)
                center.noDisturbSessionIds.remove(sessionId)
            }
        }
        AppMethodBeat.o(35261)
    }

}
