/*
 * Reports a hermes send to the caller: success always arrives as null rather than the sent
 * message, progress is ignored, and any error becomes failure code 0.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.imservice.IMessage as IIMMessage

class SendMessageCallback : ISendCallback<IMessage> {


    var callback: RequestCallback<IIMMessage?>? = null

    override fun onSuccess(t: IMessage) {
        callback?.onSuccess(null)
    }

    override fun onProgress(duration: Double) {

    }

    override fun onError(e: HermesException) {
        callback?.onFailed(0)
    }
}
