/*
 * Relays a user-info selection result to a wrapped listener, either directly on the calling thread
 * or by posting it to a Handler so that it runs on that handler's looper thread.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.IMUserInfo

/**
 * Forwards the callback to [listener], on the handler's thread when a handler is set.
 */
class SelectUserInfoListenerProxy: ISelectUserInfoListener{
    private var handler: Handler?=null
    /**
     * Must be assigned before the first callback, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ISelectUserInfoListener

    override fun onSelectUserInfoCallback(
        success: Boolean,
        userInfoList: List<IMUserInfo>?,
        extra: String?
    ) {
        AppMethodBeat.i(31115)
        if (handler != null) {
            handler!!.post {
                AppMethodBeat.i(31111)
                listener.onSelectUserInfoCallback(success,userInfoList, extra)
                AppMethodBeat.o(31111)
            }
        } else {
            listener.onSelectUserInfoCallback(success,userInfoList,extra)
        }
        AppMethodBeat.o(31115)
    }
}
