/*
 * Retrofit declaration of the room p2p message call: the given RequestBody is POSTed and the reply
 * is parsed as a ResponseResult wrapping a Boolean.
 */
package com.velvatra.sonalive.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface SonaLiveService {

    @POST("/sona/msg/room/p2p")
    fun postP2pMessage(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
