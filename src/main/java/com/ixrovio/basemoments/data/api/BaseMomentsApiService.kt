/*
 * Describes the moments endpoints as Retrofit POST methods, each taking a prebuilt RequestBody and
 * returning a Flowable of ResponseResult. BaseMomentsApi builds every body with RequestParam and
 * applies the schedulers, so this interface only fixes paths and response types.
 */
package com.ixrovio.basemoments.data.api

import com.ixrovio.data.response.BaseBean
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.UserFunInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Same ApplicationId as BaseMomentsApiNewService but a different Host value, so the two interfaces
 * are set up for separate hosts.
 */
@ApplicationId("com.example.app")
@Host("https://api.appservice.example")
interface BaseMomentsApiService {

    /**
     * Receives funId and count from BaseMomentsApi.addPageView.
     */
    @POST("/fun/add/page/view")
    fun addPageView(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The body holds followUid and source, and the response is the generic BaseBean rather than a
     * typed payload.
     */
    @POST("/user/relation/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    /**
     * The body holds only followUid, and the response has the same BaseBean type as followUser.
     */
    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    /**
     * 点赞动态
     */
    @POST("/fun/like")
    fun likeFun(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    /**
     * 获取动态数
     */
    @POST("/fun/get/count")
    fun getFunCount(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 创建评论
     */
    @POST("/fun/comment/create")
    fun createComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 删除评论
     */
    @POST("/fun/comment/remove")
    fun removeComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 回复评论
     */
    @POST("/fun/comment/reply")
    fun replyComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 点赞个人中心动态
     */
    @POST("/user/profile/like")
    fun likeProfile(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 评论列表
     */
    @POST("/fun/comment/list")
    fun listComments(@Body body: RequestBody): Flowable<ResponseResult<FunCommentList?>>

    /**
     * 发布动态
     */
    @POST("/fun/create")
    fun createFun(@Body body: RequestBody): Flowable<ResponseResult<FunInfo>>

    /**
     * 查询个人动态列表
     */
    @POST("/fun/page/list")
    fun listUserFuns(@Body body: RequestBody): Flowable<ResponseResult<UserFunInfo?>>
}
