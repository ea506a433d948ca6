/*
 * Declares the Retrofit POST endpoints for the chat gateway: pinning a community chat, claiming a
 * private-message reward, fetching trade and greeting gift lists, and listing teams for the
 * message sidebar. Callers pass a typed request object, or a raw RequestBody for the reward call,
 * as the JSON body. Each call returns a Flowable carrying a ResponseResult wrapper, so the request
 * runs only when the stream is subscribed.
 */
package com.bx.baseim.net

import com.bx.baseim.model.community.CommunityChatTopRequest
import com.bx.baseim.model.community.CommunityGroupChatRequest
import com.bx.baseim.model.community.CommunityTeamInfo
import com.bx.baseim.model.gift.BxCoinAwardBean
import com.bx.baseim.model.gift.BxGiftRequest
import com.bx.baseim.model.gift.BxGiftResult
import com.bx.baseim.model.gift.BxGreetingGiftResult
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path below is relative to the base given in this Host annotation, so changing it moves all
 * five endpoints at once.
 */
@Host("https://gateway.service.example")
interface MessageGatewayService {

    /**
     * 修改会话置顶状态
     */
    @POST("/team/session/top/update")
    fun updateChatTop(@Body body: CommunityChatTopRequest):
            Flowable<ResponseResult<Boolean>>

    /**
     * 私信奖励接口
     */
    @POST("/playmate/trade/reward/messageReward")
    fun rewardMessage(@Body body: RequestBody):
            Flowable<ResponseResult<BxCoinAwardBean>>


    /**
     * 查询礼物的列表
     */
    @POST("/playmate/trade/gift/queryTradeGiftList")
    fun queryGiftList(@Body body: BxGiftRequest): Flowable<ResponseResult<BxGiftResult>>

    /**
     * 查询礼物的列表
     */
    @POST("/playmate/trade/gift/queryGreetingGiftList")
    fun queryGreetingGiftList(@Body body: BxGiftRequest): Flowable<ResponseResult<BxGreetingGiftResult>>

    /**
     * 查询消息侧边栏社群列表
     */
    @POST("/team/home/list")
    fun queryTeamList(@Body body: CommunityGroupChatRequest):
            Flowable<ResponseResult<ArrayList<CommunityTeamInfo>>>

}
