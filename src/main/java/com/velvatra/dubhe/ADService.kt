/*
 * Declares a Retrofit POST endpoint that sends an AdSlot as the request body and emits the AdModel
 * result, wrapped in a ResponseResult, as a Flowable.
 */
package com.velvatra.dubhe

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.example")
interface ADService {

    @POST("/dubhe/sdk/ads")
    fun requestAd(@Body slot: AdSlot): Flowable<ResponseResult<AdModel>>
}
