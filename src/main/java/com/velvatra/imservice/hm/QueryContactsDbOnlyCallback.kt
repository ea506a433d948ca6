/*
 * Turns a complete list of sessions into one final ContactResult page, or an error into onFailed
 * with the error's code.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback

class QueryContactsDbOnlyCallback : ICallback<List<ISession>> {
    var callback: RequestCallback<ContactResult>? = null
    override fun onError(error: HermesException) {
        // When the error carries no code, -1 is reported instead.
        callback?.onFailed(error.errorCode?.toInt() ?: -1)
    }

    override fun onSuccess(data: List<ISession>) {
        onSessionsLoaded(data)
    }

    private fun onSessionsLoaded(data: List<ISession>) {
        val result = ContactResult()
        // end is always true and the anchor empty, because the whole list arrives at once and no
        // further page can be requested.
        result.end = true
        // Sized to the input so the copy never grows; an empty input gives an empty, finished
        // result.
        val list = ArrayList<RecentContact>(data.size)
        data.forEach {
            list.add(RecentContact(it))
        }
        result.list = list
        result.anchor = ""
        callback?.onSuccess(result)
    }
}
