/*
 * Wraps PublishApiService so callers pass only a pendant id and get an unwrapped BuyPendantVO
 * stream.
 */
package com.elralix.model.publish.api

import com.elralix.model.publish.data.BuyPendantVO
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc

import io.reactivex.Flowable

class PublishFishApi {



    /**
     * Builds a body holding pendantId, gets the service from ApiServiceManager, unwraps
     * ResponseResult with ResponseFunc, then applies ioToMain scheduling.
     */
    fun usePendant(pendantId: Long): Flowable<BuyPendantVO> {
        return ApiServiceManager.getInstance().obtainService(PublishApiService::class.java).usePendant(RequestParam.paramBuilder()
                .putParam("pendantId", pendantId)
                .build().requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
    }


}
