package com.velvatra.imservice.login

/**
 * Hears how a retried IM login ended.
 */
interface LoginCallBack {
    fun onSuccess()

    fun onError(e: Throwable)
}
