/*
 * Declares the Retrofit interface for the comment endpoints that CommentApi calls. postComment and
 * removeComment take a prebuilt RequestBody as the POST body. fetchCommentList sends its arguments
 * as query parameters.
 */
package com.ixrovio.usercenter.comment

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.service.example")
interface CommentApiService {

    @POST("/fun/common/comment")
    fun postComment(@Body body: RequestBody): Flowable<ResponseResult<kotlin.Any>>

    @POST("/fun/common/comment/remove")
    fun removeComment(@Body body: RequestBody): Flowable<ResponseResult<kotlin.Any>>

    @GET("/fun/common/comment/list")
    fun fetchCommentList(@Query("bizId") bizId: String?,
                         @Query("ugcType") ugcType: String?,
                         @Query("anchor") anchor: String?,
                         @Query("size") size: Int): Flowable<ResponseResult<CommentList>>
}
