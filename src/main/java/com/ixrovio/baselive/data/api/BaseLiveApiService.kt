/*
 * Retrofit endpoints for the room's base calls, each answering with an RxJava Flowable of the
 * server's ResponseResult wrapper.
 */
package com.ixrovio.baselive.data.api

import com.elralix.net.bean.ResponseResult
import com.ixrovio.baselive.localangle.LocalRoomUserInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 直播间基础接口
 */
interface BaseLiveApiService {

    @POST("/live/room/custom/send")
    fun sendCustomContent(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The room id travels as a URL query parameter on this POST, and no body is sent.
     */
    @POST("/live/room/user/info")
    fun getRoomUserInfo(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<LocalRoomUserInfo>>
}
