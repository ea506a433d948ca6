/*
 * Builds the client-side network calls for a live room: each method turns its arguments into one
 * request and returns an RxJava Flowable of ResponseResult carrying the typed payload. Each method
 * gets a service proxy from ApiServiceManager, either LiveApiService or LiveApiNewService, and
 * then either packs its arguments as named keys into a RequestParam body or passes them straight
 * to the service method. All but rewardGiftByTab finish by composing RxSchedulers.ioToMain().
 * Nothing is subscribed here, so the request's lifetime belongs to the caller. The only outside
 * state read is the current room id that getGiftList takes from LiveRepository.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.alibaba.fastjson.JSONArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.ixrovio.live.liveroom.common.data.bean.BusinessOfficialMessage
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.live.liveroom.common.data.bean.DrawGuessResult
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReturnReward
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReward
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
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
import com.ixrovio.live.liveroom.common.data.bean.RecommendInfo
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundOnBean
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxDetail
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
import com.ixrovio.live.liveroom.common.data.bean.UpdateModel
import com.ixrovio.live.liveroom.common.data.bean.ValentineScheme
import com.ixrovio.live.liveroom.common.data.bean.XRayRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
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
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Declares no fields, so nothing has to be set up before a call. The one exception is getGiftList,
 * which depends on LiveRepository already holding the room id.
 */
object LiveApi {

    /**
     * 获取直播间信息
     */
    fun getRoomInfo(liveRoomId: String, source: Int): Flowable<ResponseResult<RoomInfo>> {
        // Each method in this object opens with AppMethodBeat.i and closes with AppMethodBeat.o,
        // using the same number at both ends and a different number per method. A new method
        // should keep that matched pair with a number of its own.
        AppMethodBeat.i(20103)
        // The proxy is fetched again on every call instead of being kept in a field. Most methods
        // use LiveApiService; the rest switch to LiveApiNewService by passing that class here.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The strings given to putParam are the key names the endpoint receives. After build(),
        // requestBody holds the body made from these pairs. Both here are passed through
        // unchanged, with no check on an empty liveRoomId or on the range of source.
        val param = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("source", source)
                .build()
        val requestBody = param.requestBody

        // The body goes to enterLiveRoomBiz, and the ioToMain transformer is composed last.
        // Because nothing subscribes here, a caller that never subscribes gets a Flowable that the
        // caller's own code never drives.
        val flowable = service.enterLiveRoomBiz(requestBody).compose(RxSchedulers.ioToMain())
        // The closing trace call comes after the Flowable is assembled and before the return, so
        // the bracket covers only building the chain, not anything the subscriber triggers later.
        AppMethodBeat.o(20103)
        return flowable
    }

    /**
     * 获取首冲返礼弹窗
     */
    fun getFirstRechargeReturnReward(liveRoomId: String, uid: String, anchorUid: String, level: Int): Flowable<ResponseResult<FirstRechargeReturnReward>> {
        AppMethodBeat.i(20105)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Four caller values are sent, plus a platform key fixed at 1. Platform is not a
        // parameter, so every caller sends the same value.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .putParam("anchorUid", anchorUid)
            .putParam("level", level)
            .putParam("platform", 1)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getFirstRechargeReturnReward(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20105)
        return flowable
    }

    /**
     * 获取直播间滑动列表
     */
    fun getSlideInfo(anchor: String, categoryId: Int, page: Int, size: Int, sort: Int, rangeType: Int): Flowable<ResponseResult<SlideInfo>> {
        AppMethodBeat.i(20109)
        // No RequestParam body here; a RecommendInfo object goes to getSwipeRecommend instead. Its
        // constructor takes (anchor, page, size, categoryId, sort, rangeType), so categoryId moves
        // from second place in this signature to fourth. For example, getSlideInfo("a", 7, 1, 20,
        // 0, 2) builds RecommendInfo("a", 1, 20, 7, 0, 2). Keep that mapping when editing either
        // signature.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
            .getSwipeRecommend(RecommendInfo(anchor, page, size, categoryId, sort, rangeType)).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20109)
        return flowable
    }

    /**
     * Sends uid as its only key to the service's addAdmin endpoint and hands back that endpoint's
     * ResponseResult<Boolean> unchanged.
     */
    fun checkUserLiveStatus(uid: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20110)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.addAdmin(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20110)
        return flowable
    }

    /**
     * Same shape as checkUserLiveStatus: a single uid key and a Boolean result. The body goes to
     * removeAdmin instead.
     */
    fun checkUserBanStatus(uid: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20112)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.removeAdmin(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20112)
        return flowable
    }

    /**
     * 获取直播间管理员和禁播用户列表
     */
    fun getLiveManageInfo(anchorUid: String, uid: String): Flowable<ResponseResult<LiveManageInfo>> {
        AppMethodBeat.i(20115)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Puts anchorUid and uid in one body for queryLiveManage, which answers with a single
        // LiveManageInfo.
        val param = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.queryLiveManage(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20115)
        return flowable
    }

    /**
     * 直播间房管踢人
     */
    fun reportStayDuration(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20118)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The body carries liveRoomId, uid and duration and is sent to kickUser.
        // reportLiveDuration, reportPlayDuration and reportEnterDuration below build exactly the
        // same three-key body; only the endpoint differs.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .putParam("duration", duration)
            .build()
        val requestBody = param.requestBody

        // Duration is passed as given, so zero or negative values reach kickUser unchanged.
        val flowable = service.kickUser(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20118)
        return flowable
    }

    /**
     * 取消直播间房管踢人
     */
    fun reportLiveDuration(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20121)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .putParam("duration", duration)
            .build()
        val requestBody = param.requestBody

        // Sends the same three keys as the kickUser call above, so a duration is sent here as
        // well, this time to cancelKick.
        val flowable = service.cancelKick(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20121)
        return flowable
    }

    /**
     * 直播间房管禁言
     */
    fun reportPlayDuration(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20124)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .putParam("duration", duration)
            .build()
        val requestBody = param.requestBody

        // Same three-key body again, this time posted to muteUser.
        val flowable = service.muteUser(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20124)
        return flowable
    }

    /**
     *  取消直播间房管禁言
     */
    fun reportEnterDuration(liveRoomId: String, uid: String, duration: Int): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20127)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .putParam("duration", duration)
            .build()
        val requestBody = param.requestBody

        // Same three-key body, posted to cancelMute. Together the four report methods pair
        // kickUser/cancelKick and muteUser/cancelMute.
        val flowable = service.cancelMute(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20127)
        return flowable
    }

    /*
     * 直播间弹窗
     */
    fun getLivePeopleInfo(liveRoomId: String, uid: String): Flowable<ResponseResult<LivePeopleInfo>> {
        AppMethodBeat.i(20129)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Puts liveRoomId and uid in the body; getLivePeopleInfo answers with a single
        // LivePeopleInfo.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLivePeopleInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20129)
        return flowable
    }

    /**
     * 获取热词
     */
    fun getLiveHotWords(liveRoomId: String): Flowable<ResponseResult<List<LiveHotWord>>> {
        AppMethodBeat.i(20130)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Only liveRoomId is sent. getHotWords replies with a List of LiveHotWord inside the
        // ResponseResult wrapper.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getHotWords(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20130)
        return flowable
    }

    /**
     * Sends liveRoomId to leaveLiveRoom. The reply is typed Any, so callers can only check the
     * ResponseResult wrapper, not a typed payload.
     */
    fun endLiveRoom(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20134)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.leaveLiveRoom(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20134)
        return flowable
    }

    /**
     * 上传任务经验值
     */
    fun submitEmpiricRecord(bizId: String, type: Int, empiric: Long): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20137)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Empiric is a Long, unlike the Int counters in the other methods, so large values are
        // sent without narrowing. bizId and type go with it to reportEmpiric.
        val param = RequestParam.paramBuilder()
            .putParam("bizId", bizId)
            .putParam("type", type)
            .putParam("empiric", empiric)
            .build()
        val requestBody = param.requestBody

        val flowable = service.reportEmpiric(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20137)
        return flowable
    }

    /**
     * 关注用户
     */
    fun followUser(followUid: String, liveRoomId: String, source: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20139)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Sends followUid, liveRoomId and source to followUser. unfollowUser below sends only
        // followUid, so the room and source are not part of the undo call.
        val param = RequestParam.paramBuilder()
            .putParam("followUid", followUid)
            .putParam("liveRoomId", liveRoomId)
            .putParam("source", source)
            .build()
        val requestBody = param.requestBody

        val flowable = service.followUser(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20139)
        return flowable
    }

    /**
     * 取消关注用户
     */
    fun unfollowUser(followUid: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20140)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The single followUid key is the whole body for unfollowUser, and the reply is untyped.
        val param = RequestParam.paramBuilder()
            .putParam("followUid", followUid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.unfollowUser(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20140)
        return flowable
    }

    /*
     * 获取余额
     */
    fun getBalanceInfo(scene: Int = 0): Flowable<ResponseResult<AccountInfo>> {
        AppMethodBeat.i(20141)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Scene defaults to 0 so callers can leave it out. It is sent as given to getAccountInfo,
        // which returns the AccountInfo type from the userinfo package.
        val param = RequestParam.paramBuilder()
            .putParam("scene", scene)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getAccountInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20141)
        return flowable
    }

    /**
     * 获取用户信息
     */
    fun getCurrentUserInfo(): Flowable<ResponseResult<UserInfo>> {
        AppMethodBeat.i(20143)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // No keys are put, so getUserInfo gets a body built from an empty parameter set.
        // getNoticeInfo and getIdentityAuthInfo follow the same pattern.
        val param = RequestParam.paramBuilder()
            .build()
        val requestBody = param.requestBody

        val flowable = service.getUserInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20143)
        return flowable
    }

    /**
     * 获取日榜排名
     */
    fun getToplist(liveRoomId: String): Flowable<ResponseResult<ToplistEntity>> {
        AppMethodBeat.i(20144)
        // liveRoomId goes to getDailyReward as a plain argument rather than inside a RequestParam
        // body. How it is placed on the request depends on that service method's declaration.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getDailyReward(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20144)
        return flowable
    }

    /**
     * 获取主播周榜排名
     */
    fun getAnchorToplist(liveRoomId: String): Flowable<ResponseResult<ToplistEntity>> {
        AppMethodBeat.i(20145)
        // Same pattern as getToplist but calls getWeeklyReward. Both methods return the same
        // ToplistEntity type.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getWeeklyReward(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20145)
        return flowable
    }

    /**
     * The key is roomId, not the liveRoomId used by most methods here. The body goes to
     * getSendGiftMessageCount and the reply is untyped Any.
     */
    fun getRoomStatus(roomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20146)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("roomId", roomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getSendGiftMessageCount(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20146)
        return flowable
    }

    /**
     * 获取直播间配置
     */
    fun getLiveParts(liveRoomId: String): Flowable<ResponseResult<LivePartsInfo>> {
        AppMethodBeat.i(20147)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // liveRoomId goes to getLiveParts, which returns LivePartsInfo. getLiveRoomParts further
        // down sends the same key to getLiveActivityBanner and returns LiveRoomParts instead.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLiveParts(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20147)
        return flowable
    }

    /**
     * 获取涂鸦礼物列表
     */
    fun getGiftList(): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>> {
        AppMethodBeat.i(20150)
        // Takes no argument. The room id is read from LiveRepository.sharedInstance when this
        // method runs, not when the Flowable is subscribed, so the repository must hold the
        // current room before the call. The service's getGraffitiGiftList receives that value
        // directly.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGraffitiGiftList(LiveRepository.sharedInstance.liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20150)
        return flowable
    }

    /**
     * 移除已过期礼物
     */
    fun getGiftInfo(giftId: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20151)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // giftId is the only key. removeOverdueGift replies with untyped Any, so this call returns
        // no gift details.
        val param = RequestParam.paramBuilder()
            .putParam("giftId", giftId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.removeOverdueGift(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20151)
        return flowable
    }

    /**
     * 获取直播间礼物tab列表
     */
    fun getGiftTabs(liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftTabInfo>>> {
        AppMethodBeat.i(20152)
        // liveRoomId is passed directly to getGiftTab, which answers with an ArrayList of
        // GiftTabInfo.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGiftTab(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20152)
        return flowable
    }

    /**
     * 获取直播间礼物列表
     */
    fun getGiftListByTab(liveRoomId: String, tab: Int): Flowable<ResponseResult<ArrayList<GiftDetailInfo>>> {
        AppMethodBeat.i(20153)
        // liveRoomId and the Int tab go as two plain arguments to the service's getGiftList. That
        // service method is a different function from this object's argument-less getGiftList.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGiftList(liveRoomId, tab)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20153)
        return flowable
    }

    /**
     * 直播间赠送礼物
     */
    fun rewardGiftByTab(rewardParameter: RewardParameter): Flowable<ResponseResult<GiftRewardResult>> {
        // The whole RewardParameter is handed to RewardGiftOnSubscribe; no field of it is read in
        // this method.
        AppMethodBeat.i(20154)
        // Built with Flowable.create around RewardGiftOnSubscribe instead of a service call,
        // and unlike every other method here no RxSchedulers transformer is composed. Threading is
        // left to RewardGiftOnSubscribe and the subscriber. BUFFER keeps every emitted item
        // until the subscriber requests it, so a slow consumer drops nothing.
        val flowable = Flowable.create(RewardGiftOnSubscribe(rewardParameter), BackpressureStrategy.BUFFER)
        AppMethodBeat.o(20154)
        return flowable
    }

    /**
     * 获取礼物等级
     */
    fun getGiftLevel(giftId: Int, level: Int): Flowable<ResponseResult<GiftLevel>> {
        AppMethodBeat.i(20155)
        // giftId and level go to getGiftLevel as two plain arguments; the reply is a single
        // GiftLevel.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGiftLevel(giftId, level)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20155)
        return flowable
    }

    /**
     * 获取礼物配置
     */
    fun getGiftCache(liveRoomId: String): Flowable<ResponseResult<ArrayList<GiftCacheInfo>>> {
        AppMethodBeat.i(20156)
        // liveRoomId goes directly to getGiftCache, which returns an ArrayList of GiftCacheInfo.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGiftCache(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20156)
        return flowable
    }

    /**
     * 获取红包信息
     */
    fun getRedPacketInfo(redpacketNum: String): Flowable<ResponseResult<RedPacketInfoBean>> {
        AppMethodBeat.i(20157)
        // redpacketNum is a String passed straight to getRedPacketInfo. receiveRedPacket below
        // sends the same value in a body, together with liveRoomId.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getRedPacketInfo(redpacketNum)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20157)
        return flowable
    }

    /**
     * 领取红包
     */
    fun receiveRedPacket(redpacketNum: String, liveRoomId: String): Flowable<ResponseResult<ReceiveRedpacketResult>> {
        AppMethodBeat.i(20158)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The signature order is (redpacketNum, liveRoomId), but the body puts liveRoomId first.
        // Both are Strings and the keys carry the meaning, so swapping the arguments at a call
        // site would send the wrong values under the right keys.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("redpacketNum", redpacketNum)
            .build()
        val requestBody = param.requestBody

        val flowable = service.receiveRedpacket(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20158)
        return flowable
    }

    /**
     * 获取最新时光宝盒内容
     */
    fun getTimeBoxDetail(liveRoomId: String): Flowable<ResponseResult<TimeBoxDetail>> {
        AppMethodBeat.i(20159)
        // liveRoomId is passed directly to getLatestTimeBox, which returns a single TimeBoxDetail.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getLatestTimeBox(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20159)
        return flowable
    }

    /**
     * 加入画画
     */
    fun getDoodleGameInfo(liveRoomId: String): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>> {
        AppMethodBeat.i(20161)
        // Goes through LiveApiNewService.joinDrawGame. The reply reuses the nested DoodleGameInfo
        // type from the IM class DoodleGameMessage rather than a bean from this package.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.joinDrawGame(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20161)
        return flowable
    }

    /**
     * 上报猜测答案
     */
    fun submitDrawGuess(drawId: String, liveRoomId: String, answer: String, barrage: Boolean): Flowable<ResponseResult<DrawGuessResult>> {
        AppMethodBeat.i(20162)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Barrage is sent as a Boolean alongside drawId, liveRoomId and answer. Answer goes out
        // exactly as given, with no trimming or case folding here.
        val param = RequestParam.paramBuilder()
            .putParam("drawId", drawId)
            .putParam("liveRoomId", liveRoomId)
            .putParam("answer", answer)
            .putParam("barrage", barrage)
            .build()
        val requestBody = param.requestBody

        val flowable = service.submitDrawGuessAnswer(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20162)
        return flowable
    }

    /**
     * 上报涂鸦点
     */
    fun uploadDoodleStream(drawId: String, liveId: String, group: Int, index: Int, stream: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20164)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // This and the other two doodle calls below use the key liveId, not liveRoomId. group and
        // index go with stream to uploadStream, and none of the three are range-checked here.
        val param = RequestParam.paramBuilder()
            .putParam("drawId", drawId)
            .putParam("liveId", liveId)
            .putParam("group", group)
            .putParam("index", index)
            .putParam("stream", stream)
            .build()
        val requestBody = param.requestBody

        val flowable = service.uploadStream(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20164)
        return flowable
    }

    /**
     * 清空涂鸦点
     */
    fun stopDoodle(drawId: String, liveId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20165)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Sends the drawId and liveId pair to cleanStream. It is the same pair getDoodleStreams
        // uses to read the strokes back.
        val param = RequestParam.paramBuilder()
            .putParam("drawId", drawId)
            .putParam("liveId", liveId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.cleanStream(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20165)
        return flowable
    }


    /**
     * 获取涂鸦数据
     */
    fun getDoodleStreams(drawId: String, liveId: String): Flowable<ResponseResult<List<DoodleStreamData>>> {
        AppMethodBeat.i(20167)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // drawId and liveId go to getStream, which answers with a List of DoodleStreamData.
        val param = RequestParam.paramBuilder()
            .putParam("drawId", drawId)
            .putParam("liveId", liveId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getStream(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20167)
        return flowable
    }

    /**
     * Posts liveRoomId to warnUser and returns that endpoint's Boolean result.
     */
    fun checkRoomPermission(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20169)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.warnUser(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20169)
        return flowable
    }

    /**
     * Posts liveRoomId to cancelBlock and returns its Boolean result.
     */
    fun checkLinkStatus(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20171)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.cancelBlock(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20171)
        return flowable
    }


    /**
     * 保存直播间公告信息
     */
    fun updateNotice(noticeTitle: String, notice: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20172)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // noticeTitle is sent under the key title, while notice keeps its own name. No room or
        // anchor id is part of this body.
        val param = RequestParam.paramBuilder()
                .putParam("title", noticeTitle)
                .putParam("notice", notice)
                .build()
        val requestBody = param.requestBody

        val flowable = service.saveNotice(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20172)
        return flowable
    }

    /**
     * 获取直播间公告信息
     */
    fun getNoticeInfo(): Flowable<ResponseResult<NoticeInfo>> {
        AppMethodBeat.i(20174)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Empty parameter set, as in getCurrentUserInfo. getAnchorNotice below is the variant that
        // names an anchor, and it calls viewNotice instead of getNotice.
        val param = RequestParam.paramBuilder()
                .build()
        val requestBody = param.requestBody

        val flowable = service.getNotice(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20174)
        return flowable
    }

    /**
     * 获取直播间公告信息
     */
    fun getAnchorNotice(anchorUid: String): Flowable<ResponseResult<NoticeInfo>> {
        AppMethodBeat.i(20175)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // anchorUid is the only key; viewNotice returns the same NoticeInfo type as getNoticeInfo.
        val param = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.viewNotice(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20175)
        return flowable
    }

    /**
     * 获取首充返利信息
     */
    fun getFirstRechargeRewardInfo(liveRoomId: String): Flowable<ResponseResult<FirstRechargeReward>> {
        AppMethodBeat.i(20178)
        // The second argument to getFirstRechargeReward is fixed at 1 and not exposed to callers.
        // The platform key in getFirstRechargeReturnReward is handled the same way.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getFirstRechargeReward(liveRoomId, 1)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20178)
        return flowable
    }

    /**
     * 获取粉丝团礼包
     */
    fun getFansMaterials(): Flowable<ResponseResult<List<FansMaterialBean>>> {
        AppMethodBeat.i(20180)
        // Takes no room or user argument. getFansClubMaterial is called with nothing and yields a
        // list of FansMaterialBean.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getFansClubMaterial().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20180)
        return flowable
    }

    /**
     * 获取语音连线信息
     */
    fun getRtpLinkData(liveRoomId: String): Flowable<ResponseResult<RTPLinkData>> {
        AppMethodBeat.i(20183)
        // liveRoomId goes directly to getLinkCurrentInfo, which returns RTPLinkData.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getLinkCurrentInfo(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20183)
        return flowable
    }

    /**
     * Sends linkId to endLink and returns its Boolean. rejectLinkApply below builds the identical
     * one-key body for cancelLink.
     */
    fun agreeLinkApply(linkId: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20186)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("linkId", linkId)
                .build()
        val requestBody = param.requestBody

        val flowable = service.endLink(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20186)
        return flowable
    }

    /**
     * Counterpart of agreeLinkApply: the same linkId body and Boolean result, with cancelLink as
     * the endpoint.
     */
    fun rejectLinkApply(linkId: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20187)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("linkId", linkId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.cancelLink(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20187)
        return flowable
    }

    /**
     * 获取游戏信息
     */
    fun getGameData(userType: Int, topCategoryId: Int?, liveRoomId: String): Flowable<ResponseResult<GameData>> {
        AppMethodBeat.i(20190)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // topCategoryId is nullable and is given to putParam unchanged; what happens to a null is
        // up to the builder. Keys are put in a different order from the signature (userType,
        // topCategoryId, liveRoomId).
        val param = RequestParam.paramBuilder()
            .putParam("topCategoryId", topCategoryId)
            .putParam("userType", userType)
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getGameInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20190)
        return flowable
    }

    /**
     * liveRoomId goes directly to getGameState, and the reply is a List of String.
     */
    fun getLiveRoomTags(liveRoomId: String): Flowable<ResponseResult<List<String>>> {
        AppMethodBeat.i(20192)
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getGameState(liveRoomId)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20192)
        return flowable
    }

    /**
     * Posts liveRoomId to cancelFaceBikini; the reply is untyped.
     */
    fun startLive(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20195)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.cancelFaceBikini(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20195)
        return flowable
    }

    /**
     * playId is nullable, while area and order are plain Ints. All three go to playFaceBikini with
     * no range checks here.
     */
    fun setPlayOrder(playId: String?, area: Int, order: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20198)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("playId", playId)
            .putParam("area", area)
            .putParam("order", order)
            .build()
        val requestBody = param.requestBody

        val flowable = service.playFaceBikini(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20198)
        return flowable
    }

    /**
     * Posts liveRoomId to cancelAdventure; the reply is untyped.
     */
    fun pauseLive(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20200)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.cancelAdventure(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20200)
        return flowable
    }

    /**
     * 获取宝箱
     */
    fun getTreasureChest(liveRoomId: String): Flowable<ResponseResult<ChestData>> {
        AppMethodBeat.i(20201)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Posts liveRoomId to openChest, which returns ChestData.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.openChest(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20201)
        return flowable
    }

    /**
     * Besides liveRoomId, a type of 1 is sent on every call, and callers cannot pick another
     * value. The body goes to completeAccompany.
     */
    fun switchLiveType(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20203)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("type", 1)
            .build()
        val requestBody = param.requestBody

        val flowable = service.completeAccompany(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20203)
        return flowable
    }


    /**
     * 获取直播间更多内容
     */
    fun getLiveRoomMore(anchor: String, limit: Int, liveRoomId: String): Flowable<ResponseResult<LiveRoomMore>> {
        AppMethodBeat.i(20204)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // anchor, limit and liveRoomId go to getLiveRoomMore. Limit is passed as given with no
        // range check, so 0 or a negative value reaches the endpoint unchanged.
        val param = RequestParam.paramBuilder()
            .putParam("anchor", anchor)
            .putParam("limit", limit)
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLiveRoomMore(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20204)
        return flowable
    }

    /**
     * 获取身份认证跳转信息
     */
    fun getIdentityAuthInfo(): Flowable<ResponseResult<IdentityAuthInfo>> {
        AppMethodBeat.i(20205)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // An empty body goes to getIdentityAuth, which returns IdentityAuthInfo from the userinfo
        // package.
        val param = RequestParam.paramBuilder()
            .build()
        val requestBody = param.requestBody

        val flowable = service.getIdentityAuth(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20205)
        return flowable
    }

    /**
     * Calls getUnreadCount with no arguments and returns the Int it wraps.
     */
    fun getStarLevel(): Flowable<ResponseResult<Int>> {
        AppMethodBeat.i(20206)
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getUnreadCount().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20206)
        return flowable
    }

    /**
     * 获取商务号消息列表
     */
    fun getBusinessMessages(): Flowable<ResponseResult<List<BusinessMessage>>> {
        AppMethodBeat.i(20207)
        // Calls getBusinessMessages with no arguments and returns a List of BusinessMessage.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getBusinessMessages().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20207)
        return flowable
    }

    /**
     * 获取公众号交易消息
     */
    fun getBusinessOfficialMessages(): Flowable<ResponseResult<List<BusinessOfficialMessage>>> {
        AppMethodBeat.i(20209)
        // Calls getOfficialMessages with no arguments and returns a List of
        // BusinessOfficialMessage.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getOfficialMessages().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20209)
        return flowable
    }

    /**
     * Sends fromUid as the only key to getMicSequenceByUid; the reply is untyped.
     */
    fun unbindFromUser(fromUid: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20210)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("fromUid", fromUid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getMicSequenceByUid(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20210)
        return flowable
    }

    /**
     * 检测版本更新
     */
    fun checkUpdate(versionCode: Int): Flowable<ResponseResult<UpdateModel>> {
        AppMethodBeat.i(20212)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // versionCode comes from the caller, and no comparison with a newer version happens here.
        // getLatestAndroidUpdate returns the UpdateModel.
        val param = RequestParam.paramBuilder()
            .putParam("versionCode", versionCode)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLatestAndroidUpdate(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20212)
        return flowable
    }

    /**
     * 获取贵族权益信息
     */
    fun getNobleInfo(): Flowable<ResponseResult<Noble>> {
        AppMethodBeat.i(20214)
        // Calls getNobleBarrage with no arguments and returns the Noble type from the userinfo
        // package.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getNobleBarrage().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20214)
        return flowable
    }

    /**
     * 获取连麦信息
     */
    fun getRoundOnInfo(liveRoomId: String): Flowable<ResponseResult<RoundOnBean>> {
        AppMethodBeat.i(20215)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Posts liveRoomId to getRoundOnInfo, which returns a RoundOnBean.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getRoundOnInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20215)
        return flowable
    }

    /**
     * 获取年终活动信息
     */
    fun getAnnualActivity(liveRoomId: String?): Flowable<ResponseResult<AnnualActivityInfo>> {
        AppMethodBeat.i(20216)
        // liveRoomId is nullable and is passed straight to getAnnualRank with no null check here.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getAnnualRank(liveRoomId).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20216)
        return flowable
    }

    /**
     * 搜索主播
     */
    fun searchMicAnchors(liveRoomId: String, searchKeyword: String): Flowable<ResponseResult<ArrayList<MicAnchorItem>>> {
        AppMethodBeat.i(20217)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // searchKeyword is sent as given; empty or blank text is not filtered here.
        // searchRoundAnchor answers with an ArrayList of MicAnchorItem.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("searchKeyword", searchKeyword)
            .build()
        val requestBody = param.requestBody

        val flowable = service.searchRoundAnchor(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20217)
        return flowable
    }

    /**
     * 邀请观众连麦
     */
    fun batchInviteUsers(liveRoomId: String, uids: Array<String>): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20218)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The whole array goes under the key uidList in one request, so inviting n users takes one
        // call, not n. The array is not checked here for emptiness or duplicates.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uidList", uids)
            .build()
        val requestBody = param.requestBody

        val flowable = service.addRoundQueue(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20218)
        return flowable
    }

    /**
     * 连麦中更改房管排序
     */
    fun setManager(liveRoomId: String, uid: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20220)
        // liveRoomId and uid go to setManager; the reply is untyped.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.setManager(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20220)
        return flowable
    }

    /**
     * 获取连麦成员信息
     */
    fun getMicSequence(liveRoomId: String): Flowable<ResponseResult<List<LiveMicSequence>>> {
        AppMethodBeat.i(20221)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Posts liveRoomId to getRoundManageList, which returns a List of LiveMicSequence.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getRoundManageList(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20221)
        return flowable
    }

    /**
     * 连麦中调整排序
     */
    fun submitRoundUids(roundIdList: JSONArray, liveRoomId: Long): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20222)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // liveRoomId is a Long here, while the other methods use String ids. roundIdList is a
        // fastjson JSONArray sent under uidList, the same key batchInviteUsers fills from an
        // Array. The array's element order is exactly what orderRound receives.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uidList", roundIdList)
            .build()
        val requestBody = param.requestBody

        val flowable = service.orderRound(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20222)
        return flowable
    }

    /**
     * 断开连麦用户
     */
    fun updateUserStatus(uid: String, liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20223)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The signature takes (uid, liveRoomId), the reverse of setManager. Both are Strings, so
        // argument order at call sites matters. The body goes to removeRoundQueue.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("uid", uid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.removeRoundQueue(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20223)
        return flowable
    }


    /**
     * Posts liveRoomId to recreateRound; the reply is untyped.
     */
    fun getLinkResult(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20225)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.recreateRound(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20225)
        return flowable
    }

    /**
     * Posts liveRoomId to quitRound; the reply is untyped.
     */
    fun getMicState(liveRoomId: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20227)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.quitRound(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20227)
        return flowable
    }

    /**
     * 视频连线信息
     */
    fun getAvLinkData(liveRoomId: String): Flowable<ResponseResult<AVLinkData>> {
        AppMethodBeat.i(20230)
        // Uses LiveApiService.getFaceLinkCurrentInfo. getAvLinkDataNew sends an identical body to
        // LiveApiNewService.getLinkingCurrentInfo, and both return AVLinkData, so callers can
        // switch between them without changing how they read the result.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getFaceLinkCurrentInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20230)
        return flowable
    }


    /**
     * 视频连线信息
     */
    fun getAvLinkDataNew(liveRoomId: String): Flowable<ResponseResult<AVLinkData>> {
        AppMethodBeat.i(20233)
        // Same single-key body as getAvLinkData, sent through LiveApiNewService to
        // getLinkingCurrentInfo.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLinkingCurrentInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20233)
        return flowable
    }


    /**
     * 获取视频连线鲨鱼信息
     */
    fun getAvLinkSharkData(liveRoomId: String): Flowable<ResponseResult<AVLinkSharkData>> {
        AppMethodBeat.i(20235)
        // Uses LiveApiNewService.getLinkingSharkInfo. getAvLinkShark further down sends the same
        // key through LiveApiService to getFaceLinkSharkInfo and returns the same AVLinkSharkData
        // type.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLinkingSharkInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20235)
        return flowable
    }

    /**
     * 触发活动风控
     */
    fun verifyXRayRiskNew(liveRoomId: String, riskTraceId: String): Flowable<ResponseResult<XRayRewardResult>> {
        AppMethodBeat.i(20236)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Sends liveRoomId and riskTraceId to LiveApiNewService.rewardXRayGift. verifyXRayRisk
        // below sends the same two keys through LiveApiService to rewardPerspectiveGift, and both
        // return XRayRewardResult.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("riskTraceId", riskTraceId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.rewardXRayGift(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20236)
        return flowable
    }

    /**
     * 获取主播连线话题
     */
    fun getLinkTopicInfo(faceId: String): Flowable<ResponseResult<LinkTopicInfoData>> {
        AppMethodBeat.i(20240)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Keyed by faceId rather than a room id. getLinkingTopicInfo returns LinkTopicInfoData.
        val param = RequestParam.paramBuilder()
            .putParam("faceId", faceId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLinkingTopicInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20240)
        return flowable
    }

    /**
     * All four values go to reportAccompanyReady. Type and status are raw Ints that are not
     * validated here.
     */
    fun setLinkStatus(anchorUid: String, liveRoomId: String, type: Int, status: Int): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(20241)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .putParam("liveRoomId", liveRoomId)
            .putParam("type", type)
            .putParam("status", status)
            .build()
        val requestBody = param.requestBody

        val flowable = service.reportAccompanyReady(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20241)
        return flowable
    }


    /**
     * 获取视频连线鲨鱼信息
     */
    fun getAvLinkShark(liveRoomId: String): Flowable<ResponseResult<AVLinkSharkData>> {
        AppMethodBeat.i(20243)
        // The LiveApiService counterpart of getAvLinkSharkData, with the same liveRoomId key and
        // the same AVLinkSharkData reply.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getFaceLinkSharkInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20243)
        return flowable
    }

    /**
     * 点击开通体验卡
     */
    fun buyNobleExperienceCard(goodsId: Int?, num: Int, goodsType: Int?, liveRoomId: String): Flowable<ResponseResult<NobleExperienceCardInfo>> {
        AppMethodBeat.i(20244)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // goodsId and goodsType are nullable. checkGoodsInfo and buyGoodsWithCoin build exactly
        // the same four-key body; this one posts it to useGoods and returns
        // NobleExperienceCardInfo.
        val param = RequestParam.paramBuilder()
            .putParam("goodsId", goodsId)
            .putParam("num", num)
            .putParam("goodsType", goodsType)
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.useGoods(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20244)
        return flowable
    }

    /**
     * Same four-key body as buyNobleExperienceCard, sent to getExperienceCardInfo, with a
     * GoodsCheckInfoBean reply.
     */
    fun checkGoodsInfo(goodsId: Int?, num: Int, goodsType: Int?, liveRoomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        AppMethodBeat.i(20246)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("goodsId", goodsId)
            .putParam("num", num)
            .putParam("goodsType", goodsType)
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getExperienceCardInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20246)
        return flowable
    }

    /**
     * 触发活动风控
     */
    fun verifyXRayRisk(liveRoomId: String, riskTraceId: String): Flowable<ResponseResult<XRayRewardResult>> {
        AppMethodBeat.i(20247)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // The LiveApiService counterpart of verifyXRayRiskNew: the same liveRoomId and riskTraceId
        // keys, sent to rewardPerspectiveGift.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("riskTraceId", riskTraceId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.rewardPerspectiveGift(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20247)
        return flowable
    }

    /**
     * 视频连线更换牙齿
     */
    fun updateToothNumber(liveRoomId: String, toothNo: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20249)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // toothNo is put as an Int here, but updateToothInfo puts toothNo.toString(). The two
        // endpoints therefore get the same key with different value types, for example 3 versus
        // "3".
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("toothNo", toothNo)
            .build()
        val requestBody = param.requestBody

        val flowable = service.noticeFaceLinkTooth(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20249)
        return flowable
    }

    /**
     * 视频连线更换牙齿
     */
    fun updateToothInfo(liveRoomId: String, toothNo: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20238)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("toothNo", toothNo.toString())
            .build()
        val requestBody = param.requestBody

        val flowable = service.noticeSharkTooth(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20238)
        return flowable
    }

    /**
     * 使用活动道具
     */
    fun useActivityItem(activityId: String?, use: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20251)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // activityId is nullable, and use is an Int sent as given. rewardActivity replies untyped.
        val param = RequestParam.paramBuilder()
            .putParam("activityId", activityId)
            .putParam("use", use)
            .build()
        val requestBody = param.requestBody

        val flowable = service.rewardActivity(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20251)
        return flowable
    }

    /**
     * 贵族渐变权益气泡切换接口
     */
    fun setNobleRankPrivilege(liveRoomId: String?, enabled: Int): Flowable<ResponseResult<NobleRankPrivilege>> {
        AppMethodBeat.i(20254)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // enabled is an Int rather than a Boolean, and the nullable liveRoomId is put without a
        // check. getNoblePrivilegeRank returns NobleRankPrivilege.
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("enabled", enabled)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getNoblePrivilegeRank(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20254)
        return flowable
    }

    /**
     * All five arguments are nullable and go to shareFun under their own names; the reply is
     * untyped.
     */
    fun createLiveRoom(content: String?, roomId: String?, desc: String?, roomAvatar: String?, roomUid: String?): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20256)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("content", content)
            .putParam("roomId", roomId)
            .putParam("desc", desc)
            .putParam("roomAvatar", roomAvatar)
            .putParam("roomUid", roomUid)
            .build()
        val requestBody = param.requestBody

        val flowable = service.shareFun(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20256)
        return flowable
    }

    /**
     * The type argument is sent under the key way, and the body goes to forwardDraw with an
     * untyped reply. getValentineSchemeByType instead passes type directly to the service's
     * getValentineScheme and gets a typed ValentineScheme.
     */
    fun getValentineScheme(type: Int): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20258)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("way", type)
            .build()
        val requestBody = param.requestBody

        val flowable = service.forwardDraw(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20258)
        return flowable
    }

    /**
     * 获取表情包
     */
    fun getEmoticons(): Flowable<ResponseResult<ArrayList<SimpleEmoticonsInfo>>> {
        AppMethodBeat.i(20259)
        // Calls getEmoticons with no arguments and returns an ArrayList of SimpleEmoticonsInfo.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getEmoticons().compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20259)
        return flowable
    }

    /**
     * 获取直播活动入口
     */
    fun getLiveRoomParts(liveRoomId: String): Flowable<ResponseResult<LiveRoomParts>> {
        AppMethodBeat.i(20260)
        // Posts liveRoomId to getLiveActivityBanner, which returns LiveRoomParts.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.getLiveActivityBanner(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20260)
        return flowable
    }

    fun getValentineSchemeByType(type: Int): Flowable<ResponseResult<ValentineScheme>> {
        AppMethodBeat.i(20261)
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getValentineScheme(type).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20261)
        return flowable
    }

    /**
     * activityId goes directly to checkActivityRecord, which returns CheckActivityResult.
     */
    fun checkActivity(activityId: String): Flowable<ResponseResult<CheckActivityResult>> {
        AppMethodBeat.i(20262)
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .checkActivityRecord(activityId).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20262)
        return flowable
    }

    /**
     * 获取分享配置
     */
    fun getShareInfo(liveRoomId: String?): Flowable<ResponseResult<LiveRoomShareInfoEntity>> {
        AppMethodBeat.i(20266)
        // The nullable liveRoomId is passed directly to getLiveShareInfo with no null check.
        val flowable = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
            .getLiveShareInfo(liveRoomId).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20266)
        return flowable
    }

    /**
     * Same four-key body as checkGoodsInfo and buyNobleExperienceCard, sent to checkGoods, with
     * the same GoodsCheckInfoBean reply type as checkGoodsInfo.
     */
    fun buyGoodsWithCoin(goodsId: Int?, num: Int, goodsType: Int?, liveRoomId: String): Flowable<ResponseResult<GoodsCheckInfoBean>> {
        AppMethodBeat.i(20269)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("goodsId", goodsId)
            .putParam("num", num)
            .putParam("goodsType", goodsType)
            .putParam("liveRoomId", liveRoomId)
            .build()
        val requestBody = param.requestBody

        val flowable = service.checkGoods(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20269)
        return flowable
    }

    /**
     * 分享回调
     */
    fun shareLiveRoom(anchorUid: String, extra: MutableMap<String, Int>): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20270)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // action is fixed to the string shareLiveRoom, so this method reports only that action to
        // reportAnchorTaskAction. The extra map of String to Int is put as one value under the key
        // extra.
        val param = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .putParam("action", "shareLiveRoom")
            .putParam("extra", extra)
            .build()
        val requestBody = param.requestBody

        val flowable = service.reportAnchorTaskAction(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20270)
        return flowable
    }

    /**
     * 设备标识绑定信息
     */
    fun getIdentifierInfo(stp: String): Flowable<ResponseResult<Any>> {
        AppMethodBeat.i(20273)
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // The stp argument is sent under the key identifier to
        // LiveApiNewService.updateDeviceRelationInfo; the reply is untyped.
        val param = RequestParam.paramBuilder()
            .putParam("identifier", stp)
            .build()
        val requestBody = param.requestBody

        val flowable = service.updateDeviceRelationInfo(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(20273)
        return flowable
    }
}
