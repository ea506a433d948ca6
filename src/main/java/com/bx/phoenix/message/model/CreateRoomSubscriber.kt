/*
 * Turns the network result of a room creation into one call of the optional callback with
 * (success, result, code). A null body gives (false, null, null), a server failure passes its
 * errCode, and an exception gives (false, null, "-1").
 */
package com.bx.phoenix.message.model

import com.bx.phoenix.repository.model.CreateRoomResult
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class CreateRoomSubscriber : ResultSubscriber<CreateRoomResult>() {
    //参数：操作成功与否、房间对象、状态码
    var callback: CallBackFun<CreateRoomResult>? = null

    override fun onSuccesses(t: CreateRoomResult?) {
        AppMethodBeat.i(860)
        handleResult(t)
        AppMethodBeat.o(860)
    }

    fun handleResult(data: CreateRoomResult?) {
        AppMethodBeat.i(858)
        if (data == null) {
            callback?.invoke(false, null, null)
            AppMethodBeat.o(858)
            return
        }
        // Success only means the body was non-null; CreateRoomResult.isAvailable is not checked
        // here, so blank ids still count as success.
        callback?.invoke(true, data, null)
        AppMethodBeat.o(858)
    }

    override fun onFailure(errCode: String?, errMsg: String?) {
        AppMethodBeat.i(861)
        callback?.invoke(false, null, errCode)
        AppMethodBeat.o(861)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(863)
        callback?.invoke(false, null, "-1")
        AppMethodBeat.o(863)
    }
}
