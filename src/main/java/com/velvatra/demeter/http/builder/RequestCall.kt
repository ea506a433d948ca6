/*
 * Wraps one OkHttp request and sends it asynchronously on DemeterHttpUtils' shared client,
 * reporting text or an error to a StringCallback.
 */
package com.velvatra.demeter.http.builder

import com.velvatra.demeter.http.DemeterHttpUtils
import com.velvatra.demeter.http.callback.StringCallback
import com.velvatra.environment.ApiHosts
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * A built request; execute sends it on DemeterHttpUtils' client, to the environment's API host when
 * one is set, and reports the answer to the callback.
 */
class RequestCall(private val request: Request, private val id: Int = 0) {

    /**
     * Left open for PostBytesBuilder. url stays null until url() is called, and PostBytesBuilder's
     * build then fails on url!!.
     */
    open class Builder {
        var url: String? = null

        fun url(url: String): Builder {
            this.url = url
            return this
        }
    }

    fun execute(callback: StringCallback) {
        val target = HttpUrl.parse(request.url().toString())?.let { ApiHosts.redirect(it) } ?: request.url()
        // enqueue returns at once, and both callbacks run on OkHttp's threads, not the main
        // thread.
        DemeterHttpUtils.client.newCall(request.newBuilder().url(target).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(call, e, id)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()?.string()
                if (response.isSuccessful) {
                    callback.onResponse(body, id)
                } else {
                    // A non-2xx reply, such as a 404, arrives as an IOException "HTTP 404", and
                    // its body is dropped.
                    callback.onError(call, IOException("HTTP " + response.code()), id)
                }
            }
        })
    }
}
