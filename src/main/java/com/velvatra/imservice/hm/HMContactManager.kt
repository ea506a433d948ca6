/*
 * Implements the contact manager on top of the connection adapter's session manager and session
 * centers, looked up again on every call through OperationHelper. Each request method first checks
 * what it needs and reports onFailed(-1) when that is missing, otherwise it delegates and forwards
 * the result or throwable to the caller's RequestCallback. Paged queries and deletions post their
 * results to the main thread, while the other operations call back on whatever thread the
 * underlying component uses. One stored recent contact callback receives the sessions passed to
 * notifyContactChanged.
 */
package com.velvatra.imservice.hm

import android.os.Handler
import android.os.Looper
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.manager.loadSessionsByAnchor
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.imservice.model.ContactResult
import kotlinx.coroutines.launch
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback

/**
 * The recent contacts over the session manager of the signed-in IM connection (none before a
 * login: queries then fail with -1 and the rest does nothing).
 */
class HMContactManager : IIMContactManager {

    /**
     * Main-looper handler that moves coroutine and delete-listener results onto the UI thread.
     */
    private val main = Handler(Looper.getMainLooper())

    private var recentContactCallback: RequestCallback<RecentContact>? = null

    /**
     * Resolved on each call, so an adapter that appears or changes after this object is built is
     * still used.
     */
    private fun sessionManager() = OperationHelper.connectionAdapter?.sessionManager

    override fun queryRecentContact(sessionId: String?, callback: RequestCallback<RecentContact>?) {
        val manager = sessionManager()
        // A null sessionId fails the same way as a missing manager, with code -1 and no exception.
        if (manager == null || sessionId == null) {
            callback?.onFailed(-1)
            return
        }
        manager.queryRecentContact(sessionId, object : ResultCallback<RecentContact> {
            override fun onSuccess(result: RecentContact) {
                callback?.onSuccess(result)
            }

            override fun onError(e: Throwable) {
                callback?.onException(e)
            }
        })
    }

    override fun clearUnreadCount(sessionId: String?, sessionType: SessionTypeEnum) {
        // Null or empty ids are dropped silently; with no session manager the clear is skipped
        // too, and no completion callback is passed.
        if (sessionId.isNullOrEmpty()) return
        sessionManager()?.clearRedDot(sessionId, sessionType.value, null)
    }

    override fun muteContact(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        setNoDisturb(sessionId, true, sessionType, callback)
    }

    override fun unmuteContact(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        setNoDisturb(sessionId, false, sessionType, callback)
    }

    /**
     * Shared by muteContact and unmuteContact; here only a missing no-disturb center yields
     * onFailed(-1), and sessionId goes to the center as given.
     */
    private fun setNoDisturb(sessionId: String?, noDisturb: Boolean, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        val center = OperationHelper.connectionAdapter?.sessionCenter?.noDisturbCenter
        if (center == null) {
            callback?.onFailed(-1)
            return
        }
        center.requestNoDisturb(sessionId, noDisturb, sessionType.value, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback?.onSuccess(result)
            }

            override fun onError(e: Throwable) {
                callback?.onException(e)
            }
        })
    }

    /**
     * Only one callback is kept: a new one replaces the old, and null stops notifyContactChanged
     * from delivering anything.
     */
    override fun setRecentContactCallback(callback: RequestCallback<RecentContact>?) {
        recentContactCallback = callback
    }

    override fun queryContacts(anchor: String?, sessionSetType: Int, limit: Int, callback: RequestCallback<ContactResult>?) {
        // Only the concrete SessionManager has the loadSessionsByAnchor extension, so any other
        // session manager fails with -1 just like a missing one.
        val manager = sessionManager() as? SessionManager
        if (manager == null) {
            callback?.onFailed(-1)
            return
        }
        // Loading runs in a new scope from the coroutine pool, so this method returns before any
        // result arrives.
        CoroutinePool.createScope().launch {
            // A null anchor becomes an empty string; the lambda receives the next anchor, the
            // sessions and the end flag, which are copied into a fresh ContactResult.
            manager.loadSessionsByAnchor(anchor ?: "", sessionSetType, limit) { next, sessions, end ->
                val result = ContactResult()
                result.anchor = next
                result.end = end
                result.list.addAll(sessions)
                // Posted to the main thread so callers can update UI directly from onSuccess.
                main.post { callback?.onSuccess(result) }
            }
        }
    }

    override fun deleteRecentContact(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        val manager = sessionManager()
        if (manager == null || sessionId.isNullOrEmpty()) {
            callback?.onFailed(-1)
            return
        }
        // Deletes the one session as a one-element list; the ids and message the listener reports
        // are not used.
        manager.deleteSessions(mutableListOf(SessionRquest(sessionId, sessionType.value)), object : ISessionDeleteListener {
            override fun onSessionDeleteCallback(success: Boolean, sessionIds: Array<String>, msg: String?) {
                // A failed delete reports only -1, with no detail from the listener.
                main.post { if (success) callback?.onSuccess(true) else callback?.onFailed(-1) }
            }
        })
    }

    override fun setTop(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        pin(sessionId, true, sessionType, callback)
    }

    override fun cancelTop(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        pin(sessionId, false, sessionType, callback)
    }

    /**
     * Shared by setTop and cancelTop: top true pins the session and false unpins it through the
     * message center.
     */
    private fun pin(sessionId: String?, top: Boolean, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        val center = OperationHelper.connectionAdapter?.sessionCenter?.sessionMsgCenter
        if (center == null || sessionId.isNullOrEmpty()) {
            callback?.onFailed(-1)
            return
        }
        center.setSessionTop(sessionId, top, sessionType.value, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback?.onSuccess(result)
            }

            override fun onError(e: Throwable) {
                callback?.onException(e)
            }
        })
    }

    /**
     * Entering and exiting both only clear the unread count, always as a P2P session whatever the
     * real session type.
     */
    override fun enterSession(sessionId: String?) {
        clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }

    override fun exitSession(sessionId: String?) {
        clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }

    /** The IM service hands each changed session here, on to the recent contact callback. */
    fun notifyContactChanged(contact: RecentContact) {
        recentContactCallback?.onSuccess(contact)
    }
}
