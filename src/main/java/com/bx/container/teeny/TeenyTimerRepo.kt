/*
 * Declares the Retrofit POST endpoint that sends used seconds as a raw request body and returns a
 * Flowable with the server's TeenyUsedTime verdict.
 */
package com.bx.container.teeny

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.example")
interface TeenyTimerRepo {

    @POST("/teen/reportUsedTime")
    fun reportUsedTime(@Body body: RequestBody): Flowable<ResponseResult<TeenyUsedTime>>
}
