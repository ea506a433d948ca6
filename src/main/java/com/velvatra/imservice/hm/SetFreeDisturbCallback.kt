/*
 * Passes each Boolean it receives straight to callback's onSuccess; nothing is ever reported as a
 * failure.
 */
package com.velvatra.imservice.hm

import com.velvatra.imservice.sdk.RequestCallback

class SetFreeDisturbCallback : (Boolean) -> Unit {

    var callback: RequestCallback<Boolean>? = null
    override fun invoke(p1: Boolean) {
        notifySuccess(p1)
    }

    private fun notifySuccess(data: Boolean) {
        callback?.onSuccess(data)
    }
}
