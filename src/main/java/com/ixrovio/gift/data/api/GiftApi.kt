package com.ixrovio.gift.data.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.AccountInfo
import com.mivomex.common.util.RxSchedulers
import io.reactivex.Flowable

/**
 * The reward panel's requests: the module's gifts, sending one, and the account's balances.
 */
object GiftApi {

    fun getGiftData(moduleId: Int): Flowable<ResponseResult<GiftDataInfo>> {
        return ApiServiceManager.getInstance()
                .obtainService(GiftApiService::class.java)
                .getGiftData(moduleId)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * trackerId is the risk trace id of a send that the consumption check let pass, else empty.
     */
    fun rewardGift(moduleId: Int, giftId: Int, receiveUid: Int, funId: Int, trackerId: String): Flowable<ResponseResult<GiftRewardData>> {
        return ApiServiceManager.getInstance()
                .obtainService(GiftApiService::class.java)
                .rewardGift(RequestParam.paramBuilder()
                        .putParam("moduleId", moduleId)
                        .putParam("giftId", giftId)
                        .putParam("receiveUid", receiveUid)
                        .putParam("funId", funId)
                        .putParam("riskTraceId", trackerId)
                        .build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    fun getAccountInfo(): Flowable<ResponseResult<AccountInfo>> {
        return UserApi.fetchAccountInfo(0)
    }
}
