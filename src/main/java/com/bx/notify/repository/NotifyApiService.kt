/*
 * Declares a deprecated Retrofit interface, bound to a fixed host, that posts an event report and
 * returns the server's Boolean result as a Flowable.
 */
package com.bx.notify.repository

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.notify.example")
@Deprecated("已迁移到PushService")
interface NotifyApiService {

    @POST("courier/event/report")
    fun reportEvent(@Body report: Map<String, @JvmSuppressWildcards Any?>): Flowable<ResponseResult<Boolean>>
}
