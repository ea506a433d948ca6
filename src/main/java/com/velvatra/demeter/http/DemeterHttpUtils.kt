package com.velvatra.demeter.http

import com.velvatra.demeter.http.builder.PostBytesBuilder
import com.velvatra.demeter.http.builder.RequestCall
import okhttp3.OkHttpClient

/**
 * Demeter's HTTP client: builds requests and runs them on one OkHttp client.
 */
object DemeterHttpUtils {
    val client: OkHttpClient by lazy { OkHttpClient() }

    @JvmStatic
    fun newBuilder(): RequestCall.Builder = PostBytesBuilder()
}
