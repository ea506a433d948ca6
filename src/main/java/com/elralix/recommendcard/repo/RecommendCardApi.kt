/*
 * Wraps three recommend-card endpoints. Each method gets RecommendCardService from
 * ApiServiceManager on every call, calls one endpoint, and composes the Flowable with
 * RxSchedulers.ioToMain() before returning it.
 */
package com.elralix.recommendcard.repo

import com.elralix.net.lift.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable

object RecommendCardApi {
    /**
     * The four arguments go into RecommendCardQueryRequest in the same order, and nulls are passed
     * on as they are.
     */
    fun queryRecommendCards(
        scene: String?,
        action: String?,
        page: String?,
        type: String?
    ): Flowable<ResponseResult<RecommendCardQueryResult>> {
        return ApiServiceManager.getInstance()
            .obtainService(RecommendCardService::class.java)
            .query(
                RecommendCardQueryRequest(
                    scene, action, page, type
                )
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Unlike the query, the caller builds the body, and the result is a Boolean wrapped in
     * ResponseResult.
     */
    fun reportCard(
        body: RecommendCardReportReqeust
    ): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance()
            .obtainService(RecommendCardService::class.java)
            .report(body)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Takes no arguments and returns the RecommendCardConfig.
     */
    fun queryConfig(): Flowable<ResponseResult<RecommendCardConfig>> {
        return ApiServiceManager.getInstance()
            .obtainService(RecommendCardService::class.java)
            .queryConfig()
            .compose(RxSchedulers.ioToMain())
    }
}
