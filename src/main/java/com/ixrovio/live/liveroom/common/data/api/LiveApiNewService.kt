/*
 * Declares the Retrofit endpoints for the live room and home feed: seats and mics, linking and PK,
 * greetings, games, lotteries, room lists and heartbeats. Retrofit builds the implementation at
 * runtime. Each method POSTs the given body to its path and returns a Flowable of the server's
 * ResponseResult wrapper. With the RxJava adapter, the HTTP call runs only when the Flowable is
 * subscribed, and it runs again on each new subscription. Almost every caller encodes its own
 * RequestBody, so this interface does no serialization of arguments. The interface holds no state,
 * and nothing in it enforces an order between calls.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeatInfo
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.live.liveroom.common.data.bean.DrawGuessResult
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.data.bean.OccupyResult
import com.ixrovio.live.liveroom.common.data.bean.PlayerGameInfoVO
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.RecommendInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.data.bean.XRayRewardResult
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.live.pages.api.bean.res.UserVolumeInfo
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import kotlin.Unit

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 新直播端的api请求
 */
@ApplicationId("com.example.app")
@Host("https://gateway.example")
interface LiveApiNewService {

    /**
     * 开麦/加入申请
     */
    @POST("/accompany/seat/up/occupy")
    fun occupySeat(@Body requestBody: RequestBody): Flowable<ResponseResult<OccupyResult?>>

    /**
     * 退麦
     */
    @POST("/accompany/seat/down")
    fun leaveSeat(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 意向上报
     */
    @POST("/accompany/intend")
    fun submitAccompanyIntent(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 锁麦，禁麦
     */
    @POST("/accompany/mic/manage")
    fun manageAccompanyMic(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 查询rtc信息
     */
    @POST("/accompany/query/rtcInfo")
    fun getAccompanyRtcInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<RTCInfo>>

    /**
     * 获取转播信息
     */
    @POST("/broadcast/info")
    fun getReBroadcastInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<ReBroadcastInfo>>

    /**
     * 上报主播任务行为
     */
    @POST("/anchor/task/v1/report/action")
    fun reportAnchorTaskAction(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 唤醒指定房间
     */
    @POST("/live/action/room/wake/up")
    fun wakeUpRoom(@Body requestBody: RequestBody): Flowable<ResponseResult<WakeUpBean>>

    /**
     * The data type is a nullable list, so a successful response can carry null instead of a list,
     * and callers must handle null apart from an empty list.
     */
    @POST("/live/competition/entrance")
    fun getCompetitionEntrance(@Body requestBody: RequestBody): Flowable<ResponseResult<List<GrabHeadLinesInfo>?>>

    /**
     * Room-seat counterpart of upFreeAccompanySeat: same nullable SeatUpData result, different
     * path family.
     */
    @POST("/room/seat/up/free")
    fun upFreeRoomSeat(@Body requestBody: RequestBody): Flowable<ResponseResult<SeatUpData?>>

    /**
     * Leaves a room seat. leaveSeat hits the accompany path, so the two must not be swapped.
     */
    @POST("/room/seat/down")
    fun leaveRoomSeat(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Returns the same BarrierInfoVO as getLinkingBarrierPkInfo, but from the non-linking path.
     */
    @POST("/barrier/pk/info")
    fun getBarrierPkInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<BarrierInfoVO>>

    /**
     * Linking variant of the barrier PK query; the response type matches getBarrierPkInfo, so one
     * parser serves both.
     */
    @POST("/live/linking/barrier/pk/info")
    fun getLinkingBarrierPkInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<BarrierInfoVO>>

    /**
     * The result bean comes from the shared link entity package, not from this module's beans.
     */
    @POST("/live/linking/flag/pk/info")
    fun getLinkingFlagPkInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<FlagPkModel>>

    /**
     * Fetches the current link state as AVLinkData.
     */
    @POST("/live/linking/current/info")
    fun getLinkingCurrentInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<AVLinkData>>

    /**
     * Topic data for the current link, returned as LinkTopicInfoData.
     */
    @POST("/live/linking/topic/info")
    fun getLinkingTopicInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<LinkTopicInfoData>>

    /**
     * Returns the same RTCInfo bean as getAccompanyRtcInfo, but for room seats instead of
     * accompany seats.
     */
    @POST("/room/seat/rtc/info")
    fun getRoomSeatRtcInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<RTCInfo>>

    /**
     * The data type is Any, so only the wrapper is typed, and the payload reaches callers in
     * whatever shape the converter gives untyped JSON.
     */
    @POST("/room/seat/mic/manage")
    fun manageRoomSeatMic(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The Boolean result differs from kickAccompanySeat, whose data type is Any.
     */
    @POST("/room/seat/kick")
    fun kickRoomSeat(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Write half of the accompany seat volume pair. The result is untyped, so callers read the new
     * level back with getAccompanySeatVolume.
     */
    @POST("/accompany/seat/set/volume")
    fun setAccompanySeatVolume(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Read half of the volume pair, returned as UserVolumeInfo.
     */
    @POST("/accompany/seat/get/volume")
    fun getAccompanySeatVolume(@Body body: RequestBody): Flowable<ResponseResult<UserVolumeInfo>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than replacing that path.
     */
    @POST("live/promote/v1/update-device-relation-info")
    fun updateDeviceRelationInfo(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Noble lucky-day data for the room, returned as NobleLuckyDayInfo.
     */
    @POST("/live/noble/luckyDay/v1/info")
    fun getNobleLuckyDayInfo(@Body body: RequestBody): Flowable<ResponseResult<NobleLuckyDayInfo>>

    /**
     * Header data for the live room, returned as LiveHeadInfo.
     */
    @POST("/live/room/header/info")
    fun getLiveHeaderInfo(@Body body: RequestBody): Flowable<ResponseResult<LiveHeadInfo>>

    /**
     * 贵族用户列表
     */
    @POST("/live/audience/noble/list")
    fun getNobleAudienceList(@Body body: RequestBody): Flowable<ResponseResult<NobleAudienceInfoBean>>

    /**
     * 在线用户列表
     */
    @POST("/live/audience/list")
    fun getAudienceList(@Body body: RequestBody): Flowable<ResponseResult<NobleAudienceInfoBean>>

    /**
     * Unlike the other methods, this one takes a typed RecommendInfo. The converter registered on
     * the Retrofit instance serializes it, so its field names define the request format.
     */
    @POST("/home/rec/v1/swipe")
    fun getSwipeRecommend(@Body info: RecommendInfo): Flowable<ResponseResult<SlideInfo>>

    /**
     * 结束游戏
     */
    @POST("/interactive/game/end")
    fun endInteractiveGame(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Config returned as LiveEnterConfig.
     */
    @POST("/live/enter/config")
    fun getLiveEnterConfig(@Body body: RequestBody): Flowable<ResponseResult<LiveEnterConfig>>

    /**
     * The result type lives in the gift container package, so changes to LotteryResult also affect
     * gift code.
     */
    @POST("/lottery/activity/simpleLottery")
    fun drawSimpleLottery(@Body body: RequestBody): Flowable<ResponseResult<LotteryResult>>

    /**
     * Shares the XRayRewardResult type with rewardXRayGift, but sits on the shark linking path.
     */
    @POST("/live/linking/shark/reward/perspective")
    fun getSharkRewardPerspective(@Body body: RequestBody): Flowable<ResponseResult<XRayRewardResult>>

    /**
     * Fire-style notice: the data is Any, so callers learn success only from the wrapper.
     */
    @POST("/live/linking/shark/tooth/notice")
    fun noticeSharkTooth(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Shark-mode link state, returned as AVLinkSharkData.
     */
    @POST("/live/linking/shark/info")
    fun getLinkingSharkInfo(@Body body: RequestBody): Flowable<ResponseResult<AVLinkSharkData>>

    /**
     * Returns a Boolean check result for a greeting. The interface does not force this call before
     * sendGreeting.
     */
    @POST("/live/greeting/pre/check")
    fun preCheckGreeting(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Sends a greeting and returns GreetResponseBean.
     */
    @POST("/live/greeting/send")
    fun sendGreeting(@Body body: RequestBody): Flowable<ResponseResult<GreetResponseBean>>

    /**
     * Returns a list of reply types. A non-null type argument does not stop the converter from
     * producing null when the server omits the data.
     */
    @POST("/live/greeting/query/reply/type")
    fun queryGreetingReplyTypes(@Body body: RequestBody): Flowable<ResponseResult<List<GreetReplyBean>>>

    /**
     * Replies to a greeting and returns only a Boolean.
     */
    @POST("/live/greeting/reply")
    fun replyGreeting(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Returns a paged BaseListBean, the same wrapper the follow and category room lists use.
     */
    @POST("/bx/community/living/room/recommend")
    fun getCommunityRecommendRooms(@Body requestBody: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * The list elements are CategoryAllListBean from the pages API beans.
     */
    @POST("/live/category/page/v1/display")
    fun getCategoryPageDisplay(@Body requestBody: RequestBody): Flowable<ResponseResult<List<CategoryAllListBean>>>

    /**
     * The data type is Any, so the report's outcome is read only from the wrapper.
     */
    @POST("/interactive/game/report")
    fun reportInteractiveGame(@Body requestBody: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Game data for one user, returned as PlayerGameInfoVO.
     */
    @POST("/interactive/game/user/game")
    fun getUserGameInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<PlayerGameInfoVO>>

    /**
     * Returns one GameStateInfoVO per game state. The list can be empty.
     */
    @POST("/interactive/game/state/list")
    fun getGameStateList(@Body requestBody: RequestBody): Flowable<ResponseResult<List<GameStateInfoVO>>>

    /**
     * 获取分类标签
     */
    @POST("/home/category/v1/kkp/label")
    fun getCategoryLabels(@Body body: RequestBody): Flowable<ResponseResult<List<CategoryLabelInfo>>>

    /**
     * 首页-分类-二级分类列表获取
     */
    @POST("/home/category/v1/kkp")
    fun getCategorySecondList(@Body body: RequestBody): Flowable<ResponseResult<List<CategorySecondInfo>>>

    /**
     * 获取非置顶直播房间列表
     */
    @POST("/living/room/fetch/not-top-category-list")
    fun getNotTopCategoryRooms(@Body body: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * 获取置顶直播房间列表
     */
    @POST("/living/room/fetch/top-category-list")
    fun getTopCategoryRooms(@Body body: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * 获取推荐的正在直播的关注的直播列表
     */
    @POST("/living/room/fetch/recommend-follow-list")
    fun getRecommendFollowRooms(@Body body: RequestBody): Flowable<ResponseResult<List<HomeSimpleRoomInfo>>>

    /**
     * 获取关注的正在直播的房间列表
     */
    @POST("/living/room/fetch/follow-list")
    fun getFollowRooms(@Body body: RequestBody): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

    /**
     * 获取关注数
     */
    @POST("/user/relation/query/follow/count")
    fun getFollowCount(@Body body: RequestBody): Flowable<ResponseResult<FollowCountInfo>>

    /**
     * No leading slash, so Retrofit resolves this relative to the base URL's path, unlike the
     * other accompany endpoints.
     */
    @POST("accompany/report/ready")
    fun reportAccompanyReady(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Path version v2. The answer result is typed as DrawGuessResult.
     */
    @POST("/draw/game/answer/v2")
    fun submitDrawGuessAnswer(@Body body: RequestBody): Flowable<ResponseResult<DrawGuessResult>>

    /**
     * The result is a class nested in an IM message type, so this response and that message share
     * one bean, and changing the bean affects both.
     */
    @POST("/draw/game/join")
    fun joinDrawGame(@Body body: RequestBody): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>>

    /**
     * 观众心跳包上报
     */
    @POST("/live/audience/heartbeat")
    fun sendAudienceHeartbeat(@Body body: RequestBody): Flowable<ResponseResult<Unit>>

    /**
     * 主播心跳包上报
     */
    @POST("/live/anchor/heartbeat")
    fun sendAnchorHeartbeat(@Body body: RequestBody): Flowable<ResponseResult<Unit>>

    /**
     * 获取游戏信息 (the room's games for the viewer's type and the room's category)
     */
    @POST("/live/game/info")
    fun getGameInfo(@Body body: RequestBody): Flowable<ResponseResult<GameData>>

    /**
     * 透视礼物风控后赠送
     */
    @POST("/live/xray/reward")
    fun rewardXRayGift(@Body body: RequestBody): Flowable<ResponseResult<XRayRewardResult>>

    /**
     * 屏蔽/取消屏蔽座位
     */
    @POST("/live/room/seat/open")
    fun toggleSeatOpen(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 你画我猜游戏通用列表
     */
    @POST("/draw/game/common/list")
    fun getDrawGameCommonList(@Body body: RequestBody): Flowable<ResponseResult<GameData>>

    /**
     * 查询PK信息
     */
    @POST("/live/pk/info")
    fun getPkInfo(@Body body: RequestBody): Flowable<ResponseResult<AVPKLinkData>>

    /**
     * 查询PK模式连麦信息
     */
    @POST("/live/linking/pk/info")
    fun getLinkingPkInfo(@Body body: RequestBody): Flowable<ResponseResult<AVPKLinkData>>

    /**
     * pk模式下是否可以继续聊天
     */
    @POST("/live/pk/continue/chat")
    fun continuePkChat(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 结束连麦
     */
    @POST("/accompany/end")
    fun endAccompany(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 踢麦
     */
    @POST("/accompany/seat/kick")
    fun kickAccompanySeat(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取麦位信息
     */
    @POST("/accompany/seat/info")
    fun getAccompanySeatInfo(@Body body: RequestBody): Flowable<ResponseResult<AccompanySeatInfo?>>

    /**
     * 上免费麦
     */
    @POST("/accompany/seat/up/free")
    fun upFreeAccompanySeat(@Body body: RequestBody): Flowable<ResponseResult<SeatUpData?>>

    /**
     * 上付费麦
     */
    @POST("/accompany/seat/up/pay")
    fun upPaidAccompanySeat(@Body body: RequestBody): Flowable<ResponseResult<SeatUpData?>>

    /**
     * 取消上付费麦
     */
    @POST("/accompany/seat/up/pay/cancel")
    fun cancelPaidAccompanySeatUp(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
