/*
 * Wraps one loaded ISession in a RecentContact for the caller, and passes any HermesException
 * unchanged to onException.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback

class QueryContactCallback : ICallback<ISession> {
    var callback: RequestCallback<RecentContact>? = null

    override fun onError(error: HermesException) {
        callback?.onException(error)
    }

    override fun onSuccess(data: ISession) {
        onSessionLoaded(data)
    }

    /**
     * A new RecentContact is built for every result delivered.
     */
    private fun onSessionLoaded(data: ISession) {
        callback?.onSuccess(RecentContact(data))
    }

}
