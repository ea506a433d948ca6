/*
 * Retrofit interface declaring one GET call that returns the message secret wrapped in
 * ResponseResult.
 */
package com.velvatra.hermes.channel.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.channel.repository.model.MessageSecret

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Header

@Host("https://api.chatapp.example")
interface HttpService {


    /**
     * The Cache-Control value is passed on each call, so each caller picks the caching.
     */
    @GET("/msg/message/secret")
    fun fetchMessageSecret(
        @Header("Cache-Control") header: String?
    ): Flowable<ResponseResult<MessageSecret>>

}
