/*
 * Hands every Int it is invoked with straight to callback's onSuccess; with callback null the
 * count is discarded.
 */
package com.velvatra.imservice.hm

import com.velvatra.imservice.sdk.RequestCallback

class LoadUnreadCountWithConfigCallback : (Int) -> Unit {
    var callback: RequestCallback<Int>? = null

    override fun invoke(p1: Int) {
        notifySuccess(p1)
    }

    private fun notifySuccess(data: Int) {
        callback?.onSuccess(data)
    }
}
