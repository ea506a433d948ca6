package com.ixrovio.wallet.data.api

import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.data.response.ProductListResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Bx Wallet API Service
 */
@Host("https://api.walletapp.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
interface BxWalletApiService {

    // 获取充值页产品列表
    @POST("/pay/v1/getProductListAndSlaAndReminder")
    fun getProductList(@Body requestBody: RequestBody): Flowable<ResponseResult<ProductListResponse>>

    // 获取充值页Banner
    @POST("/resource/v1/pay/banner")
    fun getBanners(@Body requestBody: RequestBody): Flowable<ResponseResult<List<BannerInfo>>>

    // 获取支付渠道配置
    @POST("/pay/v2/payChannelConfig")
    fun getPayChannelConfig(@Body requestBody: RequestBody): Flowable<ResponseResult<PayChannelConfig>>

    // 获取支付渠道配置 order模式
    @POST("/pay/v2/payChannelConfig")
    fun getOrderPayChannelConfig(@Body requestBody: RequestBody): Flowable<ResponseResult<OrderPayChannelConfig>>


    // 支付
    @POST("pay/v1/pay")
    fun pay(@Body requestBody: RequestBody): Flowable<ResponseResult<PayResultInfo>>

}
