package com.ixrovio.gift.data.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 礼物打赏面板接口
 */
@Host("https://api.live.example")
interface GiftApiService {

    @GET("/trade/module/gift/list")
    fun getGiftData(@Query("moduleId") moduleId: Int): Flowable<ResponseResult<GiftDataInfo>>

    @POST("/trade/module/gift/reward")
    fun rewardGift(@Body body: RequestBody): Flowable<ResponseResult<GiftRewardData>>
}
