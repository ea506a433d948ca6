/*
 * Declares one POST endpoint that reports a successful recharge to the payment risk gateway,
 * sending a prebuilt request body and emitting a wrapped boolean result.
 */
package com.ixrovio.wallet.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.walletapp.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
interface BxApiNewService {

    @POST("/payment/risk/v1/recharge/postSuccess")
    fun postRechargeSuccess(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>
}
