/*
 * Bridges the NIM SDK status Observer to an IMObserver: each StatusCode, null included, is
 * converted by ConvertUtils and handed on.
 */
package com.velvatra.imservice.hm

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.nimlib.utils.ConvertUtils

class OnlineStatusObserver<T> : Observer<StatusCode> {
    /**
     * Must be assigned before the first event arrives, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var observer: IMObserver<StatusCodeEnum>
    fun dispatchStatus(code: StatusCode?) {
        observer.onEvent(ConvertUtils.toStatusCodeEnum(code))
    }

    override fun onEvent(t: StatusCode?) {
        dispatchStatus(t)
    }
}
