/*
 * Declares the POST calls for pay orders and balance. Their bodies arrive already built from
 * XxqPayApi, and the Host annotation supplies the base address.
 */
package com.velvatra.pay.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayResultInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The pay service of the live app.
 */
@Host("https://api.service.example")
interface XxqPayApiService {
    /**
     * A path starting with a slash resolves against the host's root, dropping any path part of the
     * base address.
     */
    @POST("/xxq/pay/order")
    fun pay(@Body body: RequestBody): Flowable<ResponseResult<PayResultInfo>>

    @POST("/xxq/pay/balance")
    fun getBalance(@Body body: RequestBody): Flowable<ResponseResult<AccountBalance>>
}
