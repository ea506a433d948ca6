/*
 * Sends call-state signals to the server. sendBusyStatus forces eventType 9 on a
 * ChatDoBusyRequest, a SwitchChatStatusRequest subtype, then reuses sendSwitchChatStatus. That
 * method sets the current user's token as senderAccId, posts the request through PhoenixApi and
 * maps the reply onto CallBackFun the same way CreateRoomSubscriber does.
 */
package com.bx.phoenix.message.model

import com.bx.phoenix.repository.model.ChatDoBusyRequest
import com.bx.phoenix.repository.model.SwitchChatStatusRequest
import com.bx.phoenix.repository.net.PhoenixApi
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

//参数：操作成功与否、结果对象、状态码
typealias CallBackFun<T> = (Boolean, T?, String?) -> Unit

object RoomEventSendModel {
    /**
     * 忙线状态信令
     */
    fun sendBusyStatus(request: ChatDoBusyRequest, callback: CallBackFun<Boolean>?) {
        AppMethodBeat.i(882)
        // This overwrites any eventType the caller set, so a busy signal always goes out as 9.
        request.eventType = 9
        sendSwitchChatStatus(request, callback)
        AppMethodBeat.o(882)
    }

    /**
     * 通话状态切换
     */
    fun sendSwitchChatStatus(request: SwitchChatStatusRequest, callback: CallBackFun<Boolean>?) {
        AppMethodBeat.i(897)
        val userManager = UserManager.getInstance()
        // A senderAccId that the caller filled in is replaced, so the request always carries the
        // logged-in user's token.
        request.senderAccId = userManager.getToken()
        // The returned subscriber is not kept, so this object cannot cancel the call.
        PhoenixApi.switchChatStatus(request).subscribeWith(object : ResultSubscriber<Boolean>() {
            override fun onSuccesses(t: Boolean?) {
                AppMethodBeat.i(866)
                // A null body counts as failure, but with a null code to tell it apart from server
                // errors.
                if (t == null) {
                    callback?.invoke(false, null, null)
                    AppMethodBeat.o(866)
                    return
                }
                callback?.invoke(true, t, null)
                AppMethodBeat.o(866)
            }

            override fun onFailure(errCode: String?, errMsg: String?) {
                AppMethodBeat.i(869)
                callback?.invoke(false, null, errCode)
                AppMethodBeat.o(869)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(871)
                // Exceptions carry "-1" rather than a server code, so callers can tell them apart
                // from errCode values.
                callback?.invoke(false, null, "-1")
                AppMethodBeat.o(871)
            }
        })
        AppMethodBeat.o(897)
    }
}
