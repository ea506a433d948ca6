/*
 * Relays user-info deletion results to a wrapped listener, directly or through a Handler, and
 * gives the listener a copy of the id array.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Forwards the callback to [listener], on the handler's thread when a handler is set.
 */
class UserInfoDeleteListenerListenerProxy : IUserInfoDeleteListener {
    private var handler: Handler? = null

    /**
     * Must be set before the callback fires, because an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: IUserInfoDeleteListener

    override fun onUserInfoDeleteCallback(
        success: Boolean,
        ids: Array<out String>,
        extra: String?
    ) {
        AppMethodBeat.i(31496)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31440)
                listener.onUserInfoDeleteCallback(success, ids.copyOf(), extra)
                AppMethodBeat.o(31440)
            }
        } else {
            // The listener gets its own copy, so changing the array it receives leaves the
            // caller's array untouched.
            listener.onUserInfoDeleteCallback(success, ids.copyOf(), extra)
        }
        AppMethodBeat.o(31496)
    }
}
