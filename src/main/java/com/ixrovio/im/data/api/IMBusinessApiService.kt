/*
 * Declares the Retrofit endpoints that IMBusinessApi calls. Most are POSTs whose only argument is
 * a RequestBody built by the caller, while two are GETs that carry either nothing or a single
 * query parameter.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.ConfirmVideoItem
import com.ixrovio.im.data.bean.InteractNotifyList
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.service.example")
interface IMBusinessApiService {


    /**
     * Its reply data is non-null Any, unlike the Any? used by the relation endpoints.
     */
    @POST("/user/empiric/report")
    fun reportEmpiric(@Body request: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/message/official/notify/page")//系统通知
    fun getNoticePage(@Body request: RequestBody): Flowable<ResponseResult<NoticeList>>

    @POST("/message/interact/page")//互动消息
    fun getInteractNotifyPage(@Body request: RequestBody): Flowable<ResponseResult<InteractNotifyList?>>

    @POST("/user/relation/follow")
    fun followUser(@Body request: RequestBody):Flowable<ResponseResult<Any?>>

    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body request: RequestBody):Flowable<ResponseResult<Any?>>


    /**
     * Uses the same path as getNoticePage, and only the declared result type differs between the
     * two.
     */
    @POST("/message/official/notify/page")//系统通知
    fun getUnionNotifyPage(@Body request: RequestBody): Flowable<ResponseResult<NotifyUnionList?>>


    @POST("/user/relation/block")
    fun blockUser(@Body request: RequestBody):Flowable<ResponseResult<Any?>>

    @POST("/user/relation/unblock")
    fun unblockUser(@Body request: RequestBody):Flowable<ResponseResult<Any?>>

    @POST("/message/union/log")
    fun getUnionLog(@Body request: RequestBody): Flowable<ResponseResult<NotifyUnionList?>>

    @GET("/user/emoticon")
    fun getEmoticons():Flowable<ResponseResult<ArrayList<SimpleEmoticonsInfo>?>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, whereas
     * the slash-prefixed paths above replace that path.
     */
    @GET("live/video/playback/exist")
    fun checkVideoPlayback(@Query("funId") funId: String): Flowable<ResponseResult<ConfirmVideoItem?>>
}
