/*
 * Passes a hermes message list on as IM service messages by casting the list itself, and turns any
 * hermes error into failure code 0.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.IMessage as IIMMessage

class LoadMessageByTypeCallback : ICallback<List<IMessage>> {

    var callback: RequestCallback<List<IIMMessage>>? = null


    override fun onSuccess(t: List<IMessage>) {
        callback?.onSuccess(t as MutableList<IIMMessage>)
    }

    override fun onError(e: HermesException) {
        callback?.onFailed(0)
    }
}
