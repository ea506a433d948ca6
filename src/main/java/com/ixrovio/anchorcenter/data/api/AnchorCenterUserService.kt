/*
 * Retrofit service on the api host for listing, deleting and scheduling live videos, listing and
 * removing anchor admins, and reading or submitting highlight captures. Each POST call takes a
 * RequestBody that the caller has already built, so callers decide the fields it carries. Every
 * call returns a Flowable of ResponseResult.
 */
package com.ixrovio.anchorcenter.data.api

import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.anchorcenter.data.response.LiveVideoList
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@ApplicationId("com.example.app")
@Host("https://api.app.example")
interface AnchorCenterUserService {

    /**
     * The same /live/highlight/capture path is read with GET here and written with POST in
     * submitHighlightCapture.
     */
    @GET("/live/highlight/capture")
    fun getHighlightCapture(): Flowable<ResponseResult<HighLightResponse>>

    @POST("/live/video/list")
    fun getVideoList(@Body body: RequestBody): Flowable<ResponseResult<LiveVideoList>>

    @POST("/live/video/delete")
    fun deleteVideo(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/live/video/schedule")
    fun scheduleVideo(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The result is a list of LiveManagerInfo entries wrapped in ResponseResult.
     */
    @POST("/live/command/anchor/admin/list")
    fun listAnchorAdmins(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<LiveManagerInfo>>>

    @POST("/live/command/admin/remove")
    fun removeAdmin(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 提交精彩瞬间
     */
    @POST("/live/highlight/capture")
    fun submitHighlightCapture(@Body body: RequestBody): Flowable<ResponseResult<Any>>
}
