/*
 * This is the shared error hook for ad callbacks, where throwable defaults to null when no
 * exception caused the failure.
 */
package com.velvatra.dubhe

interface AdBaseCallback {
    fun onError(code: Int, message: String, throwable: Throwable? = null)
}
