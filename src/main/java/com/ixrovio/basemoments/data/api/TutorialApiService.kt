/*
 * A Retrofit interface: each call goes to the host named in @Host and returns a Flowable of
 * ResponseResult. Methods with a path put tutorialId into the URL, and each POST sends the
 * caller's RequestBody. Comments are read a page at a time, with a cursor the caller passes back.
 */
package com.ixrovio.basemoments.data.api

import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.elralix.net.annotations.Host
import java.util.ArrayList

/**
 * The tutorials' requests: a tutorial with those that follow it, its like and unlike, its play
 * count, and its comments.
 */
@Host("https://api.appservice.example")
interface TutorialApiService {
    /**
     * One id is asked for, yet the result is a list of details.
     */
    @GET("/tutorial/detail")
    fun fetchTutorialDetail(@Query("tutorialId") tutorialId: String?): Flowable<ResponseResult<ArrayList<TutorialDetailDTO>>>

    @POST("/tutorial/{tutorialId}/like")
    fun startTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?): Flowable<ResponseResult<Any>>

    @POST("/tutorial/{tutorialId}/unlike")
    fun finishTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?): Flowable<ResponseResult<Any>>

    /**
     * Unlike the other calls, this one takes a non-null tutorialId.
     */
    @POST("/tutorial/{tutorialId}/comment")
    fun postTutorialComment(@Body body: RequestBody, @Path("tutorialId") tutorialId: String): Flowable<ResponseResult<Any>>

    /**
     * To get the next page, pass the previous page's TutorialCommentList.anchor as cursor; end
     * marks the last page.
     */
    @GET("/tutorial/{tutorialId}/comments")
    fun getTutorialComments(
        @Path("tutorialId") tutorialId: String?,
        @Query("anchor") cursor: String?,
        @Query("pageSize") pageSize: Int
    ): Flowable<ResponseResult<TutorialCommentList>>

    @POST("/tutorial/{tutorialId}/reset")
    fun resetTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?): Flowable<ResponseResult<Any>>

    @POST("/tutorial/{tutorialId}/view")
    fun reportTutorialView(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?): Flowable<ResponseResult<Any>>
}
