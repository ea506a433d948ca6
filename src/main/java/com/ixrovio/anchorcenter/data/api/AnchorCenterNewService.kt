/*
 * Retrofit service with one POST call on the gateway host that cancels video playback, taking a
 * RequestBody built by the caller and emitting a Boolean ResponseResult through a Flowable.
 */
package com.ixrovio.anchorcenter.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.example.app")
@Host("https://gateway.app.example")
interface AnchorCenterNewService {

    @POST("live/video/playback/cancel")
    fun cancelVideoPlayback(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
