package com.velvatra.superplayer.monitor

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The player monitor's gateway: one played event a request.
 */
@Host("https://api.service.example")
interface PlayerApi {
    @POST("/player/monitor/event")
    fun sendEvent(@Body body: RequestBody): Flowable<ResponseResult<Unit>>
}
