package com.velvatra.demeter.http.callback

import okhttp3.Call

/**
 * Receives a request's answer as text, or its error.
 */
abstract class StringCallback {
    abstract fun onResponse(response: String?, id: Int)

    abstract fun onError(call: Call?, e: Exception?, id: Int)
}
