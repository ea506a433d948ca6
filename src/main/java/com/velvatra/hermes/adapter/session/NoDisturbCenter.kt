/*
 * Keeps an in-memory set of session ids that are in no-disturb mode and keeps it in step with the
 * database and the server. The set is filled from the database by loadNoDisturbList, changed per
 * session by the two sync methods, and changed by requestNoDisturb after a successful server
 * reply, which also writes the state to the database through updateNoDisturbDb. Every read and
 * write locks on the set itself. After release the set is emptied, and later database loads and
 * server replies leave it untouched.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.channel.repository.model.SessionConfig
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import kotlinx.coroutines.launch

/**
 * desc ：免打扰会话管理中心
 */
class NoDisturbCenter(sessionCenter: SessionCenter) {

    /**
     * Ids of muted sessions; nullable entries are allowed, so a null id can be stored and looked
     * up. Callers outside this class must also lock on this set, as NoDisturbSessionAsyncCheck
     * does.
     */
    val noDisturbSessionIds = HashSet<String?>()
    /**
     * Once set by release it is never reset, so the instance stays inert for good.
     */
    var released = false
        private set

    fun loadNoDisturbList(){
        // When the patch dispatcher reports the call as handled, the method returns without
        // running its own body.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9155, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35396)
        // The database query runs on a pooled coroutine, so the set may still be empty when this
        // method returns.
        CoroutinePool.createScope().launch {
            AppMethodBeat.i(35310)
            val list = HDBHelper.sessionControl.queryActive()
            synchronized(noDisturbSessionIds) {
                // Checked inside the lock, so a release that finishes first makes this load add
                // nothing. Ids are only added here and never removed.
                if (!released) list?.forEach {
                    noDisturbSessionIds.add(it.sessionId)
                }
            }
            AppMethodBeat.o(35310)
        }
        AppMethodBeat.o(35396)
    }

    fun isNoDisturb(sessionId: String?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 9155, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(35398)
        return synchronized(noDisturbSessionIds) { noDisturbSessionIds.contains(sessionId) }.also {
            AppMethodBeat.o(35398)
        }
    }


    /**
     * A null list or null entries are skipped. Status 0 unmutes and any other value mutes, so
     * status 2 is treated like 1.
     */
    fun syncSessionConfigs(sessionConfigs: List<SessionConfig?>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionConfigs), this, false, 9155, 4).isSupported) {
            return
        }
        AppMethodBeat.i(35402)
        synchronized(noDisturbSessionIds) {
            sessionConfigs?.forEach {
                it ?: return@forEach
                if (it.status == 0) {
                    noDisturbSessionIds.remove(it.sessionId)
                } else {
                    noDisturbSessionIds.add(it.sessionId)
                }
            }
        }
        AppMethodBeat.o(35402)
    }

    /**
     * Same rule as syncSessionConfigs, but driven by the noDisturb field: 0 removes the id and
     * anything else adds it.
     */
    fun syncSessionInfos(sessionInfos: List<SessionBaseInfo?>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionInfos), this, false, 9155, 6).isSupported) {
            return
        }
        AppMethodBeat.i(35407)
        synchronized(noDisturbSessionIds) {
            sessionInfos?.forEach {
                it ?: return@forEach
                if (it.noDisturb == 0) {
                    noDisturbSessionIds.remove(it.sessionId)
                } else {
                    noDisturbSessionIds.add(it.sessionId)
                }
            }
        }
        AppMethodBeat.o(35407)
    }


    fun requestNoDisturb(sessionId: String?, disturb: Boolean, sessionType: Int, callback: ResultCallback<Boolean>?) {
        val p = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, disturb, sessionType, callback), this, false, 9155, 8)
        if (p.isSupported) {
            return
        }
        AppMethodBeat.i(35410)
        // Null and "" both fail at once through the callback, and no request is sent.
        if (sessionId.isNullOrEmpty()) {
            callback?.onFailure(Throwable("Empty SessionId"))
            AppMethodBeat.o(35410)
            return
        }
        // The status sent to the server is 1 when disturb is true and 0 when it is false. The same
        // value later drives the set and the database.
        val request = NoDisturbRequest(if (disturb) 1 else 0, sessionId, sessionType)
        HttpRequest.setNoDisturb(request, object : Callback<NoDisturbRequest, Boolean> {
            override fun onSuccess(data: NoDisturbRequest, result: Boolean) {
                AppMethodBeat.i(35344)
                handleSuccess(data, result)
                AppMethodBeat.o(35344)
            }

            private fun handleSuccess(request: NoDisturbRequest, success: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(request, success), this, false, 9153, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35342)
                // A reply that arrives after release is dropped: the callback is not called and
                // neither the set nor the database is changed.
                if (released) {
                    AppMethodBeat.o(35342)
                    return
                }
                // The caller is told before the set and the database change, so a lookup made from
                // inside the callback can still see the old state.
                callback?.onSuccess(success)
                synchronized(noDisturbSessionIds) {
                    if (request.status == 0) noDisturbSessionIds.remove(request.sessionId) else noDisturbSessionIds.add(request.sessionId)
                }
                // sessionId is a captured parameter that was checked for null and emptiness above,
                // so the !! cannot throw here.
                updateNoDisturbDb(sessionId!!, request.status)
                AppMethodBeat.o(35342)
            }

            override fun onError(data: NoDisturbRequest, e: Throwable?) {
                AppMethodBeat.i(35347)
                handleFailure(data, e)
                AppMethodBeat.o(35347)
            }

            private fun handleFailure(request: NoDisturbRequest, e: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(request, e), this, false, 9153, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(35346)
                if (released) {
                    AppMethodBeat.o(35346)
                    return
                }
                callback?.onFailure(e)
                AppMethodBeat.o(35346)
            }
        })
        AppMethodBeat.o(35410)
    }

    fun updateNoDisturbDb(sessionId: String, state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, state), this, false, 9155, 9).isSupported) {
            return
        }
        AppMethodBeat.i(35411)
        CoroutinePool.createScope().launch {
            AppMethodBeat.i(35384)
            // The row is written before the session is read back, so the notified session carries
            // the new state.
            HDBHelper.sessionControl.updateStatusByChannel(sessionId, state)
            val sessionManager = OperationHelper.connectionAdapter?.sessionManager
            // No notification is sent when there is no connection adapter or when its session
            // manager is another type.
            if (sessionManager is SessionManager) {
                sessionManager.findSession(sessionId, true)?.let { entity ->
                    sessionManager.notifySessionUpdated(HMSession(entity))
                }
            }
            AppMethodBeat.o(35384)
        }
        AppMethodBeat.o(35411)
    }




    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9155, 10).isSupported) {
            return
        }
        AppMethodBeat.i(35412)
        // The flag is set before the set is cleared, so a database load that takes the lock
        // afterwards adds nothing.
        released = true
        synchronized(noDisturbSessionIds) {
            noDisturbSessionIds.clear()
        }
        AppMethodBeat.o(35412)
    }



}
