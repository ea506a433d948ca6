package com.velvatra.hermes.channel.repository.model

/**
 * The answer to one request of the older channel layer's HttpRequest: the result, or the error
 * that ended it, each with the request that was sent.
 */
interface Callback<R, T> {

    fun onSuccess(request: R, result: T)

    fun onError(request: R, e: Throwable?)
}
