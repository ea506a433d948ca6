package com.ixrovio.wallet.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 钱包服务
 * Wallet API Service
 */
@Host("https://api.tradeapp.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
interface WalletApiService {
    /**
     * 获取钱包信息
     */
    @POST("/trade/account/info")
    fun getAccountInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<AccountBalance>>

}
