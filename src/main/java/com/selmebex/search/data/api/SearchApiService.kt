/*
 * Declares the follow and unfollow POST endpoints under a separate @Host from SearchApiNewService.
 * SearchApi builds their bodies with a "followUid" key and unwraps their ResponseResult<Any>
 * replies.
 */
package com.selmebex.search.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.liveapp.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
interface SearchApiService {

        @POST("/user/relation/follow")
        fun followUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>


        @POST("/user/relation/unfollow")
        fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>
}
