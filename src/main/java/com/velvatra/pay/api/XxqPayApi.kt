/*
 * Builds the pay and balance requests. Each call obtains XxqPayApiService from ApiServiceManager,
 * packs its arguments into a request body through RequestParam, and composes RxSchedulers.ioToMain
 * onto the returned Flowable.
 */
package com.velvatra.pay.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo
import io.reactivex.Flowable

/**
 * The live app's pay requests: an order for a payment (its channel's prepay data), and the wallet.
 */
object XxqPayApi {
    @JvmStatic
    fun pay(params: PayParams): Flowable<ResponseResult<PayResultInfo>> =
        ApiServiceManager.getInstance().obtainService(XxqPayApiService::class.java)
            .pay(RequestParam.paramBuilder()
                .putParam("payChannel", params.payChannel)
                .putParam("bizType", params.bizType)
                .putParam("payAmount", params.payAmount)
                .putParam("extra", params.extra)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())

    /**
     * mode is sent as the scene parameter, the only one in the body.
     */
    @JvmStatic
    fun getBalance(mode: Int): Flowable<ResponseResult<AccountBalance>> =
        ApiServiceManager.getInstance().obtainService(XxqPayApiService::class.java)
            .getBalance(RequestParam.paramBuilder().putParam("scene", mode).build().requestBody)
            .compose(RxSchedulers.ioToMain())
}
