package com.ixrovio.im.helper

import com.velvatra.imservice.sdk.RequestCallback

/** A [RequestCallback] whose outcomes do nothing unless overridden. */
open class SimpleRequestCallback<T> : RequestCallback<T> {

    override fun onSuccess(param: T?) {
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(exception: Throwable?) {
    }
}
