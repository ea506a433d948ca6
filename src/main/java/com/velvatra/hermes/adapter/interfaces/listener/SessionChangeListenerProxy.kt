/*
 * Wraps a session change listener so that each session event reaches it either on the caller's
 * thread or, when a looper is given, on that looper's thread through a Handler. Every callback has
 * the same shape: it opens a trace with AppMethodBeat.i, forwards or posts the call, then closes
 * the trace with AppMethodBeat.o. The top and marked events first require the session to be an
 * HMSession that carries IM session info. For those events, parseExtInfo decodes the session's ext
 * string into extInfo before the listener sees it, and when extClass is null the raw string is
 * kept.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.sdk.RecentContact

/**
 * @className SessionChangeListenerProxy
 */
class SessionChangeListenerProxy(val listener: HISessionChangeListener, looper: Looper?, private val extClass: Class<*>?) :
    HISessionChangeListener {
    /**
     * Null when no looper was supplied; every callback checks it to choose between posting and
     * calling inline.
     */
    private var handler: Handler?=null

    init {
        AppMethodBeat.i(31384)
        // With a looper, the Handler is bound to that looper; with no looper, callbacks run
        // synchronously on whichever thread calls the proxy.
        handler = if (looper!=null) Handler(looper) else null
        AppMethodBeat.o(31384)
    }

    override fun onSessionAdded(sessionInfo: RecentContact) {
        AppMethodBeat.i(31370)
        if (handler != null) {
            // Posting returns at once, so the outer trace closes before the listener runs, and the
            // inner i/o pair traces the delayed call separately.
            handler!!.post {
                AppMethodBeat.i(31287)
                listener.onSessionAdded(sessionInfo)
                AppMethodBeat.o(31287)
            }
        } else {
            listener.onSessionAdded(sessionInfo)
        }
        AppMethodBeat.o(31370)
    }

    override fun onSessionsRemoved(vararg sessionIds: String) {
        AppMethodBeat.i(31371)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31262)
                listener.onSessionsRemoved(*sessionIds)
                AppMethodBeat.o(31262)
            }
        } else {
            listener.onSessionsRemoved(*sessionIds)
        }
        AppMethodBeat.o(31371)
    }

    override fun onSessionsLoaded(
        success: Boolean,
        sessionList: List<RecentContact>?,
        extra: String
    ) {
        AppMethodBeat.i(31373)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31316)
                listener.onSessionsLoaded(success, sessionList, extra)
                AppMethodBeat.o(31316)
            }
        } else {
            listener.onSessionsLoaded(success, sessionList, extra)
        }
        AppMethodBeat.o(31373)
    }

    override fun onSessionTop(session: RecentContact) {
        AppMethodBeat.i(31374)
        // The cast throws ClassCastException for any RecentContact that is not an HMSession.
        val hmSession=session as HMSession
        // Sessions without IM session info are not forwarded
        hmSession.getSession().imSessionInfo?.let {
            // extInfo is set before dispatch, so even a posted listener call already sees the
            // decoded value. A JSON parse failure throws here, before the listener is reached or
            // the exit trace is recorded.
            hmSession.extInfo=parseExtInfo(it.ext)
            if (handler != null) {
                handler!!.post {
                    AppMethodBeat.i(31259)
                    listener.onSessionTop(hmSession)
                    AppMethodBeat.o(31259)
                }
            } else {
                listener.onSessionTop(hmSession)
            }
            // The elvis branch below records the exit trace when imSessionInfo is null, in which
            // case nothing is forwarded.
            AppMethodBeat.o(31374)
        }?:AppMethodBeat.o(31374)
    }

    override fun onSessionRemovedById(sessionId: String) {
        AppMethodBeat.i(31376)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31117)
                listener.onSessionRemovedById(sessionId)
                AppMethodBeat.o(31117)
            }
        } else {
            listener.onSessionRemovedById(sessionId)
        }
        AppMethodBeat.o(31376)
    }

    override fun onSessionUnreadChanged(session: RecentContact) {
        AppMethodBeat.i(31377)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31120)
                listener.onSessionUnreadChanged(session)
                AppMethodBeat.o(31120)
            }
        } else {
            listener.onSessionUnreadChanged(session)
        }
        AppMethodBeat.o(31377)
    }

    override fun onSessionDeleted(session: RecentContact) {
        AppMethodBeat.i(31378)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31125)
                listener.onSessionDeleted(session)
                AppMethodBeat.o(31125)
            }
        } else {
            listener.onSessionDeleted(session)
        }
        AppMethodBeat.o(31378)
    }

    override fun onSessionUpdated(sessionId: String, msgId: String?, status: Int) {
        AppMethodBeat.i(31380)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31124)
                listener.onSessionUpdated(sessionId, msgId, status)
                AppMethodBeat.o(31124)
            }
        } else {
            listener.onSessionUpdated(sessionId, msgId, status)
        }
        AppMethodBeat.o(31380)
    }

    override fun onSessionMarked(sessionInfo: RecentContact) {
        AppMethodBeat.i(31381)
        val session=sessionInfo as HMSession
        session.getSession().imSessionInfo?.let {
            session.extInfo=parseExtInfo(it.ext)
            if (handler != null) {
                handler!!.post {
                    AppMethodBeat.i(31234)
                    // sessionInfo and session are the same object, so the listener receives the
                    // instance whose extInfo was just set.
                    listener.onSessionMarked(sessionInfo)
                    AppMethodBeat.o(31234)
                }
            } else {
                listener.onSessionMarked(sessionInfo)
            }
            AppMethodBeat.o(31381)
        } ?: AppMethodBeat.o(31381)
    }

    /**
     * Parses the ext JSON into [extClass] when one is given, else returns the raw string.
     */
    private fun parseExtInfo(ext: String?): Any? {
        AppMethodBeat.i(31382)
        // Gson returns null for a null ext string. When extClass is null, an ext of "{}" is
        // returned unchanged as a string rather than parsed.
        val result = if (extClass != null) Gson().fromJson(ext, extClass) else ext
        AppMethodBeat.o(31382)
        return result
    }
}
