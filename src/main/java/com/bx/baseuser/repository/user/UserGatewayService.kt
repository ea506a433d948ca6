/*
 * Retrofit interface on the gateway host, with a single follow call whose request body the caller
 * builds and passes raw.
 */
package com.bx.baseuser.repository.user

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.app.example")
interface UserGatewayService {

    @POST("playmate/ear/follow")
    fun followPlaymate(@Body requestBody: RequestBody?): Flowable<ResponseResult<String>>
}
