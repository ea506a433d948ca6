/*
 * Turns a hermes message list into a P2PIMMessageResult for the caller, and turns any hermes error
 * into failure code -1.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.model.P2PIMMessageResult
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.IMessage as IIMMessage

class LoadIMMessagesWithConfigCallback : ICallback<List<IMessage>> {

    var callback: RequestCallback<P2PIMMessageResult>? = null

    var timestamp: Long = 0

    override fun onSuccess(t: List<IMessage>) {
        val result = P2PIMMessageResult()
        result.list = t as MutableList<IIMMessage>
        // The page's last message supplies the next timestamp; on an empty list it falls back to
        // timestamp, which is 0 unless set before the query.
        result.lastTimestamp = (t.lastOrNull() as IIMMessage?)?.getTime() ?: timestamp
        callback?.onSuccess(result)
    }

    override fun onError(e: HermesException) {
        callback?.onFailed(-1)
    }
}
