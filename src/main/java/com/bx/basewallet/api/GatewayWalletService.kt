/*
 * Retrofit service with one POST call that reports a completed recharge, emitting a Flowable of a
 * response wrapper around a nullable Boolean.
 */
package com.bx.basewallet.api

import com.bx.basewallet.model.RechargePostSuccessRequest
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.wallet.example")
interface GatewayWalletService {
    @POST("/payment/risk/v1/recharge/postSuccess")
    fun postRechargeSuccess(@Body request: RechargePostSuccessRequest?): Flowable<ResponseResult<Boolean?>?>?
}
