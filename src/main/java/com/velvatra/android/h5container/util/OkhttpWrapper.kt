package com.velvatra.android.h5container.util

import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Reads an OkHttp response for the download code.
 */
object OkhttpWrapper {
    @JvmStatic
    fun getResponseBody(response: Response?): ResponseBody? = response?.body()

    @JvmStatic
    fun getBody(response: Response?): ResponseBody? = response?.body()

    @JvmStatic
    fun getCode(response: Response?): Int = response?.code() ?: -1
}
