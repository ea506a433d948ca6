package com.velvatra.webcs.common

/**
 * The answer of one request of the input board: its result, or what made it fail.
 */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable)
}
