/*
 * Keeps one SessionCenter per string id in a map held by the companion object, and
 * getSessionCenter creates each one lazily. Each instance builds its sub-centers and a channel
 * observer that starts an offline sync whenever the channel reports connected. initSessionCenter
 * must run before that observer is registered; it also queues an after-connect sync and launches
 * startup loading in a coroutine. destroy undoes this: it empties the shared map, cancels Mercury
 * tasks, releases the sub-centers and removes the observer. Every method returns early when
 * PatchDispatcher reports the call as supported.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.channel.mercury.ConnectedManager
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.mercury.MercuryTaskPool
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.launch

class SessionCenter {
    val noDisturbCenter: NoDisturbCenter
    val virtualSessionCenter: VirtualSessionCenter
    val sessionInfoCenter: SessionInfoCenter
    val sessionSyncCenter: SessionSyncCenter
    val sessionMsgCenter: SessionMsgCenter
    val bookMarkManager: BookMarkManager
    private val channelStateObserver: IChannelStateObserver

    /**
     * Each sub-center gets this instance while the constructor is still running, so any field
     * assigned after it is still unset at that point.
     */
    init {
        AppMethodBeat.i(35533);
        noDisturbCenter = NoDisturbCenter(this)
        virtualSessionCenter = VirtualSessionCenter(this)
        sessionInfoCenter = SessionInfoCenter(this)
        sessionSyncCenter = SessionSyncCenter(this)
        sessionMsgCenter = SessionMsgCenter(this)
        bookMarkManager = BookMarkManager(this)
        // The observer is kept in a field so that destroy can pass the same object to
        // removeObserver.
        this.channelStateObserver = object : IChannelStateObserver {
            override fun onStateChanged(channelState: ChannelState) {
                if (PatchDispatcher.dispatch(arrayOf(channelState), this, false, 9159, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35462);
                HLogUtil.logDebug("SessionCenter", "onStateChange channelState =$channelState")
                // A fresh connection triggers a sync
                if (channelState == ChannelStateConnected) {
                    sessionSyncCenter.syncOffline("ChannelStateConnected")
                }
                AppMethodBeat.o(35462);
            }
        }
        AppMethodBeat.o(35533);
    }

    fun initSessionCenter() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9160, 0).isSupported) {
            return
        }

        AppMethodBeat.i(35522);
        // Uses the reason "afterConnect", while the observer uses "ChannelStateConnected", so the
        // two sync triggers can be told apart in the sync reason.
        ConnectedManager.afterConnect {
            AppMethodBeat.i(35451);
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 9157, 0).isSupported) {
                AppMethodBeat.o(35451);
                return@afterConnect
            }

            AppMethodBeat.i(35452);
            sessionSyncCenter.syncOffline("afterConnect")
            AppMethodBeat.o(35452);
            AppMethodBeat.o(35451);
        }
        MercuryChannel.addObserver(channelStateObserver)

        // The scope from createScope is not stored, so destroy has no handle to cancel this
        // launch.
        CoroutinePool.createScope().launch {
            if (PatchDispatcher.dispatch(arrayOf(Unit), this, false, 9158, 0).isSupported) {
                return@launch
            }

            AppMethodBeat.i(35459);
            clearSessions()
            AppMethodBeat.o(35459);
        }
        AppMethodBeat.o(35522);
    }

    /**
     * Despite its name, this loads startup state rather than clearing anything: session config,
     * the no-disturb list, virtual sessions and the current user, in that order.
     */
    private fun clearSessions() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9160, 1).isSupported) {
            return
        }

        AppMethodBeat.i(35524);
        // Fetches the top sessions' config and stores it; nothing is returned here.
        sessionMsgCenter.getImSessionConfig()
        //加载免打扰列表
        noDisturbCenter.loadNoDisturbList()
        virtualSessionCenter.start()
        sessionInfoCenter.refreshCurrentUser()
        AppMethodBeat.o(35524);
    }

    /**
     * A null adapter does nothing. Otherwise the send status is reset for every session's last
     * message and every message. The cast throws ClassCastException if sessionManager is not a
     * SessionManager.
     */
    internal fun resetAdapter(adapter: ConnectionAdapter?) {
        if (PatchDispatcher.dispatch(arrayOf(adapter), this, false, 9160, 2).isSupported) {
            return
        }

        AppMethodBeat.i(35526);
        adapter?.let {
            (adapter.sessionManager as SessionManager).resetAllSessionLastMsgSendStatus()
            adapter.messageManager.resetAllMsgSendStatus()
        }
        AppMethodBeat.o(35526);
    }

    fun destroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9160, 3).isSupported) {
            return
        }

        AppMethodBeat.i(35529);
        // Takes the same class lock as getSessionCenter. It removes every id's center, not only
        // this one, so a later getSessionCenter call for any id builds a new instance.
        synchronized(SessionCenter::class.java) {
            sessionCenters.clear()
        }
        MercuryTaskPool.cancelAll()

        noDisturbCenter.release()
        virtualSessionCenter.release()
        sessionInfoCenter.release()
        sessionSyncCenter.reset()
        sessionMsgCenter.close()
        MercuryChannel.removeObserver(channelStateObserver)
        AppMethodBeat.o(35529);
    }

    companion object {
        /**
         * Returns the live map rather than a copy, so callers that change it should hold the
         * SessionCenter class lock, as getSessionCenter does.
         */
        val centerMap: HashMap<String, SessionCenter>
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9156, 0)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as HashMap<String, SessionCenter>
                }
                AppMethodBeat.i(35440);
                val map = sessionCenters
                AppMethodBeat.o(35440);
                return map
            }

        @JvmStatic
        fun getSessionCenter(id: String): SessionCenter {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 9156, 1)
            if (result.isSupported) {
                return result.result as SessionCenter
            }
            AppMethodBeat.i(35441);
            // Double-checked lookup. If threads A and B both miss "u1", A creates and stores a
            // center, then B's re-check under the lock finds A's instance, so both return the same
            // object.
            var center: SessionCenter? = synchronized(SessionCenter::class.java) { centerMap[id] }
            if (center == null) {
                synchronized(SessionCenter::class.java) {
                    center = centerMap[id]
                    if (center == null) {
                        center = SessionCenter()
                        centerMap[id] = center!!
                    }
                }
            }
            AppMethodBeat.o(35441);
            return center!!
        }

        /**
         * Maps each id to its SessionCenter. It is read and written under the SessionCenter class
         * lock.
         */
        private val sessionCenters: HashMap<String, SessionCenter>

        init {
            AppMethodBeat.i(35535);
            sessionCenters = HashMap()
            AppMethodBeat.o(35535);
        }
    }
}
