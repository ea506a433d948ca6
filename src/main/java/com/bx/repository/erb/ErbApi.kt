/*
 * Builds request bodies for follow, praise, share and delete actions and returns the service's
 * Flowable for each. Each function gets ErbApiService from ApiServiceManager, fills a RequestParam
 * builder with named fields, turns it into a request body and applies
 * RxSchedulers.flowableTransformer. The functions only build the Flowable; ErbCommonViewModel
 * subscribes to them.
 */
package com.bx.repository.erb

import com.elralix.net.params.RequestParam
import com.bx.repository.net.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable

object ErbApi {
    /**
     * Follow and unfollow post to the same follow endpoint with the same fields; only action
     * differs, 1 here and 0 in unfollowUser.
     */
    fun followUser(toUid: String, source: Int): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ErbApiService::class.java).follow(RequestParam.paramBuilder().apply {
            put("toUid", toUid)
            put("source", source)
            put("action", 1)
        }.build().requestBody).compose(RxSchedulers.flowableTransformer<ResponseResult<Boolean>>())
    }

    fun unfollowUser(toUid: String, source: Int): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ErbApiService::class.java).follow(RequestParam.paramBuilder().apply {
            put("toUid", toUid)
            put("source", source)
            put("action", 0)
        }.build().requestBody).compose(RxSchedulers.flowableTransformer<ResponseResult<Boolean>>())
    }

    /**
     * praise is sent unchanged as an Int, so the caller picks the value for adding or cancelling.
     * uid comes before contentId here, while ErbCommonViewModel.praiseOrCancel takes contentId
     * first and swaps them in its call.
     */
    fun praiseOrCancel(praise: Int, uid: String, contentId: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ErbApiService::class.java).addOrCancelPraise(RequestParam.paramBuilder().apply {
            put("praise", praise)
            put("uid", uid)
            put("contentId", contentId)
        }.build().requestBody).compose(RxSchedulers.flowableTransformer<ResponseResult<Boolean>>())
    }

    fun shareReport(contentId: String): Flowable<ResponseResult<String>> {
        return ApiServiceManager.getInstance().obtainService(ErbApiService::class.java).share(RequestParam.paramBuilder().apply {
            put("contentId", contentId)
        }.build().requestBody).compose(RxSchedulers.flowableTransformer<ResponseResult<String>>())
    }

    /**
     * The result is typed ResponseResult<Void>, so it carries no data value and callers can only
     * react to success.
     */
    fun deleteContent(contentId: String): Flowable<ResponseResult<Void>> {
        return ApiServiceManager.getInstance().obtainService(ErbApiService::class.java).delete(RequestParam.paramBuilder().apply {
            put("contentId", contentId)
        }.build().requestBody).compose(RxSchedulers.flowableTransformer<ResponseResult<Void>>())
    }
}
