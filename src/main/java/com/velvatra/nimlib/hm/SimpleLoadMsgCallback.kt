/*
 * Acts as a (Boolean, List<IMessage>?, String?) -> Unit function that turns a message-load result
 * into a RequestCallback call. invoke delegates to dispatchResult, which picks onSuccess or
 * onFailed from the flag.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

internal class SimpleLoadMsgCallback : Function3<Boolean, List<IMessage>?, String?, Unit> {
    private var callback: RequestCallback<List<IMessage>>? = null
    override fun invoke(sucess: Boolean, result: List<IMessage>?, errorCode: String?) {
        AppMethodBeat.i(14386)
        dispatchResult(sucess, result, errorCode)
        AppMethodBeat.o(14386)
    }

    fun dispatchResult(sucess: Boolean, result: List<IMessage>?, errorCode: String?) {
        if (PatchDispatcher.dispatch(arrayOf(sucess, result, errorCode), this, false, 8889, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14385)
        if (sucess) {
            callback?.onSuccess(result)
        } else {
            // A null errorCode reports -1. Otherwise the string is parsed with toInt, so "3"
            // reports 3.
            callback?.onFailed(errorCode?.toInt() ?: -1)
        }
        AppMethodBeat.o(14385)
    }
}
