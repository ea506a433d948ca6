/*
 * Passes a loaded draft on to a RequestCallback, turning a null draft into an empty string.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.imservice.sdk.RequestCallback

class GetDraftCallback : ICallback<String?> {

    var callback: RequestCallback<String>? = null
    /**
     * Errors are swallowed, so callback hears nothing at all when loading fails.
     */
    override fun onError(error: HermesException) {
    }

    override fun onSuccess(data: String?) {
        onDraftLoaded(data)
    }

    private fun onDraftLoaded(data: String?) {
        callback?.onSuccess(data ?: "")
    }
}
