/*
 * Callback with three outcomes: data on success, a code with a message on failure, or a throwable.
 */
package com.velvatra.hermes.common.impl

interface ICommonCallback<T> {
    fun onSuccess(data:T?)

    fun onFailed(code: Int, msg: String?)

    fun onException(t: Throwable?)
}
