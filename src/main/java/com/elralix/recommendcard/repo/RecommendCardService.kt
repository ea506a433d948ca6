/*
 * Declares the Retrofit endpoints for recommend cards: query posts a request and returns the card,
 * report posts an event and returns a Boolean, and queryConfig fetches the configuration.
 */
package com.elralix.recommendcard.repo

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@Host("https://gateway.example")
interface RecommendCardService {
    /**
     * With a Retrofit RxJava Flowable, no request is sent until the returned Flowable is
     * subscribed; each subscription sends it again.
     */
    @POST("/resource/v1/rec/card/query")
    fun query(
        @Body body: RecommendCardQueryRequest
    ): Flowable<ResponseResult<RecommendCardQueryResult>>

    /**
     * 上报卡片信息
     */
    @POST("/resource/v1/rec/card/report")
    fun report(
        @Body body: RecommendCardReportReqeust
    ): Flowable<ResponseResult<Boolean>>

    /**
     * 推荐卡片配置
     */
    @GET("/resource/v1/rec/card/config")
    fun queryConfig(): Flowable<ResponseResult<RecommendCardConfig>>
}
