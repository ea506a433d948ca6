/*
 * Declares the Retrofit HTTP endpoints a live room calls: mic queue and link control, room
 * notices, gifts and goods, room entry and exit, moderation commands, messages, red packets,
 * doodle streams and user relations. Retrofit generates the implementation from the annotations,
 * so each method only describes a request: its verb, its path, and whether its arguments travel as
 * a request body, as query values or as a path segment. Every method except getGiftRewardTab
 * returns an RxJava Flowable that wraps a ResponseResult. Nothing is sent until a caller
 * subscribes, and each subscription sends its own request. getGiftRewardTab returns a Retrofit
 * Call instead, which the caller must execute or enqueue. The interface holds no state, and the
 * shown code imposes no order between calls.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReturnReward
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReward
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomParts
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.live.liveroom.common.data.bean.RTPLinkData
import com.ixrovio.live.liveroom.common.data.bean.ReceiveRedpacketResult
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundOnBean
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.data.bean.SlidePageRequestV2
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxDetail
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
import com.ixrovio.live.liveroom.common.data.bean.UpdateModel
import com.ixrovio.live.liveroom.common.data.bean.ValentineScheme
import com.ixrovio.live.liveroom.common.data.bean.XRayRewardResult
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.live.pages.common.dialog.LiveRoomShareInfoEntity
import com.ixrovio.userinfo.bean.Noble
import com.ixrovio.userinfo.bean.UserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Host and ApplicationId annotations apply to the whole interface. Retrofit resolves paths
 * that start with a slash from the root of the base URL, and appends paths without one, such as
 * live/link/end, to the base URL's own path. The two forms reach the same place only when that
 * base URL has no path of its own.
 */
@Host("https://api.live.example")
@ApplicationId("com.example.live")
interface LiveApiService {

    /**
     * 解除与用户的麦序绑定 (LiveApi.unbindFromUser)
     */
    @POST("/live/round/mic/unbind")
    fun getMicSequenceByUid(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 连麦中更改房管排序
     */
    @POST("/live/link/manager/set")
    fun setManager(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 保存直播间公告
     */
    @POST("/live/notice/v2/save")
    fun saveNotice(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取直播间公告
     */
    @POST("/live/notice/v2/get")
    fun getNotice(@Body body: RequestBody): Flowable<ResponseResult<NoticeInfo>>

    /**
     * 查看直播间公告
     */
    @POST("/live/notice/v2/view")
    fun viewNotice(@Body body: RequestBody): Flowable<ResponseResult<NoticeInfo>>

    /**
     * 结束连麦
     */
    @POST("live/link/end")
    fun endLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 取消连麦
     */
    @POST("live/link/cancel")
    fun cancelLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>


    /**
     * 关闭表情
     */
    @POST("/draw/face_bikini/cancel")
    fun cancelFaceBikini(@Body params: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 开启表情
     */
    @POST("/draw/face_bikini/play")
    fun playFaceBikini(@Body params: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 取消冒险
     */
    @POST("draw/adventure/cancel")
    fun cancelAdventure(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * This path has no leading slash. The data type is Any, so no typed payload is read back, and
     * the caller relies on the ResponseResult wrapper alone.
     */
    @POST("accompany/complete")
    fun completeAccompany(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 领取宝箱
     */
    @POST("/live/chest/open")
    fun openChest(@Body body: RequestBody): Flowable<ResponseResult<ChestData>>

    /**
     * Retrofit passes RequestBody parameters through without a converter, so the server gets
     * exactly the bytes the caller built, and the caller owns the payload format.
     */
    @POST("live/room/more")
    fun getLiveRoomMore(@Body body: RequestBody): Flowable<ResponseResult<LiveRoomMore>>


    /**
     * 查询用户、主播的认证信息
     */
    @POST("/auth/get")
    fun getIdentityAuth(@Body body: RequestBody): Flowable<ResponseResult<IdentityAuthInfo>>

    /**
     * 将消息设置为已读
     */
    @POST("/message/read")
    fun markMessageRead(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取安卓最新升级信息
     */
    @POST("/basic/last/android")
    fun getLatestAndroidUpdate(@Body body: RequestBody): Flowable<ResponseResult<UpdateModel>>

    /**
     * 查询连麦房间当前状态
     */
    @POST("/live/round/on/info")
    fun getRoundOnInfo(@Body body: RequestBody): Flowable<ResponseResult<RoundOnBean>>

    /**
     * 连麦主播搜索
     */
    @POST("/live/round/anchor/search")
    fun searchRoundAnchor(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<MicAnchorItem>>>

    /**
     * 检测是否可以上麦
     */
    @POST("/live/round/queue/check")
    fun checkRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 正式加入连麦队列
     */
    @POST("/live/round/queue/add")
    fun addRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取连麦队列管理列表
     */
    @POST("/live/round/manage/list")
    fun getRoundManageList(@Body body: RequestBody): Flowable<ResponseResult<List<LiveMicSequence>>>

    /**
     * 连麦队列排序
     */
    @POST("/live/round/order")
    fun orderRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 移出连麦队列
     */
    @POST("/live/round/queue/remove")
    fun removeRoundQueue(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 连麦重新开始
     */
    @POST("/live/round/recreate")
    fun recreateRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 退出连麦
     */
    @POST("/live/round/quit")
    fun quitRound(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取当前连麦相关信息
     */
    @POST("/live/facelink/current/info")
    fun getFaceLinkCurrentInfo(@Body body: RequestBody): Flowable<ResponseResult<AVLinkData>>

    /**
     * 查询当前连麦shark信息
     */
    @POST("/live/facelink/shark/info")
    fun getFaceLinkSharkInfo(@Body body: RequestBody): Flowable<ResponseResult<AVLinkSharkData>>

    /**
     * 粉丝团素材
     */
    @GET("/fans/club/material")
    fun getFansClubMaterial(): Flowable<ResponseResult<List<FansMaterialBean>>>

    /**
     * 获取情人节活动活动配置
     */
    @GET("/trade/activity/valentine/scheme")
    fun getValentineScheme(@Query("isAnchor") isAnchor: Int): Flowable<ResponseResult<ValentineScheme>>

    /**
     * Both Int arguments become query values through toString, so giftId 12 and giftType 3 produce
     * ?giftId=12&giftType=3 on the relative path trade/gift/levelGift.
     */
    @GET("trade/gift/levelGift")
    fun getGiftLevel(@Query("giftId") giftId: Int, @Query("giftType") giftType: Int): Flowable<ResponseResult<GiftLevel>>


    /**
     * categoryId is written into the path through toString, so 7 yields /categories/swipe/7.
     * Unlike the RequestBody endpoints, the SlidePageRequestV2 body goes through the Retrofit
     * converter the service is built with, so its wire shape depends on that converter.
     */
    @POST("/categories/swipe/{categoryId}")
    fun swipeCategory(
        @Path("categoryId") categoryId: Int,
        @Body slidePageRequest: SlidePageRequestV2
    ): Flowable<ResponseResult<SlideInfo>>

    /**
     * Both query values are non-null, so giftId and liveRoomId are always present in the query
     * string. Compare getGiftTab, whose nullable liveRoomId is dropped when null.
     */
    @GET("/trade/gift/custom")
    fun getCustomGift(
        @Query("giftId") giftId: Int,
        @Query("liveRoomId") liveRoomId: String
    ): Flowable<ResponseResult<CustomizationGiftInfo>>

    /**
     * Returns the same ArrayList of GiftDetailInfo as getGiftList below. That lets callers share
     * list handling, but this request is keyed only by liveRoomId.
     */
    @GET("/trade/gift/graffiti/list")
    fun getGraffitiGiftList(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>>

    /**
     * tabId picks the tab whose gifts come back, so liveRoomId r1 with tabId 2 sends
     * ?liveRoomId=r1&tabId=2.
     */
    @GET("/trade/gift/list")
    fun getGiftList(
        @Query("liveRoomId") liveRoomId: String,
        @Query("tabId") tabId: Int
    ): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>>

    /**
     * Entering a room returns a RoomInfo. The matching exit, leaveLiveRoom, is a separate POST
     * whose data is untyped.
     */
    @POST("/live/v3/room/biz/enter")
    fun enterLiveRoomBiz(@Body body: RequestBody): Flowable<ResponseResult<RoomInfo>>


    /**
     * Using goods answers with NobleExperienceCardInfo, while the two goods checks that follow
     * answer with GoodsCheckInfoBean.
     */
    @POST("/trade/goods/use")
    fun useGoods(@Body body: RequestBody): Flowable<ResponseResult<NobleExperienceCardInfo>>

    /**
     * Returns the same GoodsCheckInfoBean type as checkGoods, so callers can read both results
     * with one model.
     */
    @POST("/trade/goods/experienceCard/info")
    fun getExperienceCardInfo(@Body body: RequestBody): Flowable<ResponseResult<GoodsCheckInfoBean>>

    /**
     * X光赠送礼物
     */
    @POST("/live/facelink/reward/perspective/gift")
    fun rewardPerspectiveGift(@Body body: RequestBody): Flowable<ResponseResult<XRayRewardResult>>

    /**
     * 连麦tooth通知
     */
    @POST("/live/facelink/tooth/notice")
    fun noticeFaceLinkTooth(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 活动奖励
     */
    @POST("/trade/activity/reward")
    fun rewardActivity(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 查询贵族排行榜特权
     */
    @POST("/trade/noble/privilege/rank")
    fun getNoblePrivilegeRank(@Body body: RequestBody): Flowable<ResponseResult<NobleRankPrivilege>>

    /**
     * 分享
     */
    @POST("/fun/share")
    fun shareFun(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Sends whatever body the caller built to the draw forward path, and reads back no typed data.
     */
    @POST("/draw/forward")
    fun forwardDraw(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取直播间活动挂件
     */
    @POST("/banner/live/activity")
    fun getLiveActivityBanner(@Body body: RequestBody): Flowable<ResponseResult<LiveRoomParts>>

    /**
     * This path is relative and the result is Any. With the RxJava adapter, a non-2xx HTTP status
     * reaches the subscriber as an error rather than as a value.
     */
    @POST("trade/gift/custom/check")
    fun checkCustomGift(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * This goods check returns a GoodsCheckInfoBean on a relative path.
     */
    @POST("trade/goods/check")
    fun checkGoods(@Body body: RequestBody): Flowable<ResponseResult<GoodsCheckInfoBean>>


    /**
     * 获取消息未读数量
     */
    @GET("/message/unread/count")
    fun getUnreadCount(): Flowable<ResponseResult<Int>>

    /**
     * 获取礼物标签
     */
    @GET("/trade/gift/tab")
    fun getGiftTab(@Query("liveRoomId") liveRoomId: String?): Flowable<ResponseResult<ArrayList<GiftTabInfo>>>


    /**
     * 获取首冲奖励
     */
    @GET("/trade/firstRecharge/reward/v3")
    fun getFirstRechargeReward(
        @Query("liveRoomId") liveRoomId: String?,
        @Query("platform") platform: Int
    ): Flowable<ResponseResult<FirstRechargeReward>>


    /**
     * This is a POST with a body on a relative path, unlike getFirstRechargeReward above, which is
     * a GET with query values. It returns FirstRechargeReturnReward.
     */
    @POST("trade/firstRecharge/reward/back")
    fun getFirstRechargeReturnReward(@Body body: RequestBody): Flowable<ResponseResult<FirstRechargeReturnReward>>


    /**
     * 获取业务消息
     */
    @GET("/message/list")
    fun getBusinessMessages(): Flowable<ResponseResult<List<BusinessMessage>>>

    /**
     * liveRoomId is nullable. When it is null, Retrofit leaves the parameter out entirely, and the
     * request goes to /trade/tab/gift with no query string.
     */
    @GET("/trade/tab/gift")
    fun getGiftCache(@Query("liveRoomId") liveRoomId: String?): Flowable<ResponseResult<ArrayList<GiftCacheInfo>>>

    /**
     * The add, remove, kick, mute, block-cancel and warn commands under /live/command each take a
     * caller-built RequestBody and report a Boolean inside the ResponseResult.
     */
    @POST("/live/command/admin/add")
    fun addAdmin(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 获取官方消息
     */
    @GET("/message/official")
    fun getOfficialMessages(): Flowable<ResponseResult<List<BusinessOfficialMessage>>>


    /**
     * The daily and weekly rewards share the ToplistEntity type and a required liveRoomId query.
     * Only the path segment, daily or week, tells them apart.
     */
    @GET("/trade/v2/daily/reward")
    fun getDailyReward(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ToplistEntity>>

    /**
     * Reverses addAdmin and returns the same Boolean result.
     */
    @POST("/live/command/admin/remove")
    fun removeAdmin(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Takes no parameters, so the Noble barrage data this returns is not scoped to a room by the
     * request.
     */
    @GET("/trade/msg/noble/barrage")
    fun getNobleBarrage(): Flowable<ResponseResult<Noble>>


    /**
     * Weekly counterpart of getDailyReward, with the same non-null liveRoomId that is always sent.
     */
    @GET("/trade/v2/week/reward")
    fun getWeeklyReward(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<ToplistEntity>>

    /**
     * This call shares the /live/command prefix with the moderation calls but returns
     * LiveManageInfo instead of a Boolean.
     */
    @POST("/live/command/management/query")
    fun queryLiveManage(@Body body: RequestBody): Flowable<ResponseResult<LiveManageInfo>>

    /**
     * 获取表情包
     */
    @GET("/user/emoticon")
    fun getEmoticons(): Flowable<ResponseResult<ArrayList<SimpleEmoticonsInfo>>>

    /**
     * redpacketNum is sent as a URL-encoded query value. Being a String, it reaches the server
     * exactly as the caller formatted it.
     */
    @GET("/draw/redpacket/info")
    fun getRedPacketInfo(
        @Query("redpacketNum") redpacketNum: String
    ): Flowable<ResponseResult<RedPacketInfoBean>>

    /**
     * A kick returns a Boolean, and cancelKick below reverses it.
     */
    @POST("/live/command/kick")
    fun kickUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The room id goes in the query, and the response is the single latest TimeBoxDetail.
     */
    @GET("/draw/timebox/get/latest")
    fun getLatestTimeBox(
        @Query("liveRoomId") liveRoomId: String
    ): Flowable<ResponseResult<TimeBoxDetail>>


    /**
     * Reverses kickUser, taking its own request body.
     */
    @POST("/live/command/kick/cancel")
    fun cancelKick(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * This GET, keyed by room id, returns RTPLinkData. It is separate from getFaceLinkCurrentInfo,
     * a POST that returns AVLinkData.
     */
    @GET("/live/link/current/info")
    fun getLinkCurrentInfo(
        @Query("liveRoomId") liveRoomId: String
    ): Flowable<ResponseResult<RTPLinkData>>

    /**
     * A mute returns a Boolean, and cancelMute below reverses it.
     */
    @POST("/live/command/mute")
    fun muteUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * Retrofit percent-encodes liveRoomId before placing it in the path, so a slash inside the
     * value cannot split it into extra segments. The data is a plain list of strings.
     */
    @GET("/games/state/{liveRoomId}")
    fun getGameState(@Path("liveRoomId") liveRoomId: String): Flowable<ResponseResult<List<String>>>

    /**
     * Reverses muteUser, with the same Boolean result.
     */
    @POST("/live/command/mute/cancel")
    fun cancelMute(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 年度活动排行榜
     */
    @GET("/live/annual/rank")
    fun getAnnualRank(@Query("liveRoomId") liveRoomId: String?): Flowable<ResponseResult<AnnualActivityInfo>>

    /**
     * Posts to /live/user/info and returns LivePeopleInfo. It is distinct from getUserInfo, which
     * posts to /user/info and returns UserInfo.
     */
    @POST("/live/user/info")
    fun getLivePeopleInfo(@Body body: RequestBody): Flowable<ResponseResult<LivePeopleInfo>>

    /**
     * This path is relative. activityId is a required query value, and the answer arrives as
     * CheckActivityResult.
     */
    @GET("trade/activity/hasRecord")
    fun checkActivityRecord(@Query("activityId") activityId: String): Flowable<ResponseResult<CheckActivityResult>>

    /**
     * Hot words come back as a Kotlin List, a read-only type, unlike the ArrayList results of the
     * gift calls.
     */
    @POST("/live/barrage/hot/words/v2")
    fun getHotWords(@Body body: RequestBody): Flowable<ResponseResult<List<LiveHotWord>>>

    /**
     * shareUrl is nullable and dropped from the query when null. When present, Retrofit
     * URL-encodes it, so a full URL containing question marks or ampersands stays one parameter
     * value.
     */
    @GET("/live/share/info")
    fun getLiveShareInfo(
        @Query("shareUrl") shareUrl: String?
    ): Flowable<ResponseResult<LiveRoomShareInfoEntity>>

    /**
     * Leaving a room uses a body the caller builds and returns no typed data.
     */
    @POST("/live/v2/room/leave")
    fun leaveLiveRoom(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Reports experience data through a caller-built body and reads back no typed payload.
     */
    @POST("/user/empiric/report")
    fun reportEmpiric(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Following a user returns untyped data, so success shows only through the wrapper or a stream
     * error.
     */
    @POST("/user/relation/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Counterpart of followUser, with the same untyped result.
     */
    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * Returns AccountInfo, a model from the user info package rather than the live room bean
     * package.
     */
    @POST("/trade/account/info")
    fun getAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<AccountInfo>>

    /**
     * Returns UserInfo for whatever user the request body identifies.
     */
    @POST("/user/info")
    fun getUserInfo(@Body body: RequestBody): Flowable<ResponseResult<UserInfo>>

    /**
     * 赠送礼物
     */
    @POST("trade/reward/tab/gift")
    fun getGiftRewardTab(@Body body: RequestBody): Call<ResponseResult<GiftRewardResult>>


    /**
     * 删除过期礼物
     */
    @POST("trade/gift/overdue/remove")
    fun removeOverdueGift(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     *  取消封禁用户
     */
    @POST("/live/command/block/cancel")
    fun cancelBlock(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * The response data is typed Any, so a caller that wants a number from it must cast the value
     * itself.
     */
    @POST("/trade/send/gift/message/count")
    fun getSendGiftMessageCount(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 获取直播间挂件
     */
    @POST("/banner/live/parts")
    fun getLiveParts(@Body body: RequestBody): Flowable<ResponseResult<LivePartsInfo>>

    /**
     * Claiming a red packet returns ReceiveRedpacketResult. getRedPacketInfo above reads a packet
     * by its number with a GET.
     */
    @POST("/draw/redpacket/receive")
    fun receiveRedpacket(@Body body: RequestBody): Flowable<ResponseResult<ReceiveRedpacketResult>>

    /**
     * 直播间-涂鸦-上传流
     */
    @POST("/draw/stream/upload")
    fun uploadStream(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 直播间-涂鸦-清除选定流
     */
    @POST("/draw/stream/clean")
    fun cleanStream(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 直播间-涂鸦-获取流信息
     */
    @POST("/draw/get/stream")
    fun getStream(@Body body: RequestBody): Flowable<ResponseResult<List<DoodleStreamData>>>

    /**
     * Warning a user reports a Boolean in the ResponseResult, like kick and mute.
     */
    @POST("/live/command/warn")
    fun warnUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
