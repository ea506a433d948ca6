/*
 * Hands one found hermes message to the caller, cast to the IM service message type, and turns any
 * hermes error into failure code 0.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.IMessage as IIMMessage

class QueryMessageListByUuidCallback : ICallback<IMessage> {

    var callback: RequestCallback<IIMMessage>? = null

    override fun onSuccess(t: IMessage) {
        callback?.onSuccess(t as IIMMessage)
    }

    override fun onError(e: HermesException) {
        callback?.onFailed(0)
    }
}
