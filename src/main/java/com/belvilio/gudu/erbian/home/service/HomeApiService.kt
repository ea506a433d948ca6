/*
 * Declares four Retrofit POST endpoints for the home screen, sent to the host named in the @Host
 * annotation. getAudioList and getHomePageList send the RequestBody that HomeApi builds. The other
 * two post with no body. Each response is a ResponseResult holding the matching bean.
 */
package com.belvilio.gudu.erbian.home.service

import com.bx.repository.model.erb.AudioListBean
import com.bx.repository.model.erb.AudioListConditionBean
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.example")
interface HomeApiService {

    @POST("playmate/ear/getHomePageConfig")
    fun getHomeConfig(): Flowable<ResponseResult<HomeConfigBean>>

    @POST("playmate/ear/getAudioList")
    fun getAudioList(@Body requestBody: RequestBody): Flowable<ResponseResult<AudioListBean>>

    @POST("playmate/ear/getAudioListCondition")
    fun getAudioListCondition(): Flowable<ResponseResult<AudioListConditionBean>>

    @POST("playmate/ear/getHomePageList")
    fun getHomePageList(@Body requestBody: RequestBody): Flowable<ResponseResult<AudioListBean>>
}
