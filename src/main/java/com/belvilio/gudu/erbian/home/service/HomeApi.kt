/*
 * Wraps each HomeApiService endpoint in a Flowable. Every call gets the service proxy from
 * ApiServiceManager, builds a RequestParam body where the endpoint takes one, and passes the
 * stream through RxSchedulers.getFlowableTransformer(). Callers never touch HomeApiService or
 * RequestBody directly.
 */
package com.belvilio.gudu.erbian.home.service

import com.bx.repository.model.erb.AudioListBean
import com.bx.repository.model.erb.AudioListConditionBean
import com.elralix.net.params.RequestParam
import com.bx.repository.net.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

object HomeApi {

    /**
     * Config has no request body. The service is looked up again on each call, so there is no
     * state to keep in step.
     */
    fun getHomeConfig(): Flowable<ResponseResult<HomeConfigBean>> {
        return ApiServiceManager.getInstance()
            .obtainService(HomeApiService::class.java)
            .getHomeConfig()
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * The four values go into a single request body under these exact keys, so the keys must match
     * what the server reads. The values are passed as given, with no checks; pageNo is not
     * adjusted here.
     */
    fun getAudioList(
        code: String,
        timbre: String,
        adolescent: Int,
        pageNo: Int
    ): Flowable<ResponseResult<AudioListBean>> {
        return ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
            .getAudioList(RequestParam.paramBuilder().apply {
                put("adolescent", adolescent)
                put("timbre", timbre)
                put("code", code)
                put("pageNo", pageNo)
            }.build().requestBody)
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * This request carries no body, like getHomeConfig.
     */
    fun getAudioListCondition(): Flowable<ResponseResult<AudioListConditionBean>> {
        return ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
            .getAudioListCondition()
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Builds the same body as getAudioList but without code and timbre. It returns the same
     * AudioListBean type, so callers can share their list handling.
     */
    fun getHomePageList(adolescent: Int, pageNo: Int): Flowable<ResponseResult<AudioListBean>> {
        return ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
            .getHomePageList(RequestParam.paramBuilder().apply {
                put("adolescent", adolescent)
                put("pageNo", pageNo)
            }.build().requestBody)
            .compose(RxSchedulers.getFlowableTransformer())
    }
}
