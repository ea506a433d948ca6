/*
 * Declares the Retrofit POST endpoints that ErbApi calls; each takes a whole RequestBody built by
 * ErbApi and returns a Flowable of ResponseResult.
 */
package com.bx.repository.erb

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.example")
interface ErbApiService {
    /**
     * Serves both follow and unfollow; the action field in the body picks which.
     */
    @POST("playmate/ear/follow")
    fun follow(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("playmate/ear/addOrCancelPraise")
    fun addOrCancelPraise(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("playmate/ear/share")
    fun share(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("playmate/ear/delete")
    fun delete(@Body body: RequestBody): Flowable<ResponseResult<Void>>
}
