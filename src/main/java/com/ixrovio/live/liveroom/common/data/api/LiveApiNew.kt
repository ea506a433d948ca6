/*
 * Builds and sends the live-room network requests, one function per endpoint, and each function
 * returns a Flowable of ResponseResult. Every function starts by passing its arguments to
 * PatchDispatcher.dispatch. When the result reports isSupported, the function returns that result
 * cast to its own type and stops there. Otherwise it obtains a service from ApiServiceManager,
 * puts its arguments into the call (as a RequestParam body everywhere except
 * getCustomizationGift), calls one service method and composes the Flowable with
 * RxSchedulers.ioToMain(). The object holds no state of its own; getCustomizationGift,
 * sendGiftMessage and drawLottery read the room id from LiveRepository.sharedInstance at the
 * moment of the call.
 */
package com.ixrovio.live.liveroom.common.data.api

import android.text.TextUtils

import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeatInfo
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.data.bean.OccupyResult
import com.ixrovio.live.liveroom.common.data.bean.PlayerGameInfoVO
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo
import com.ixrovio.live.pages.api.bean.res.UserVolumeInfo
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.locationservice.LocationService

import io.reactivex.Flowable

import org.apache.commons.lang3.math.NumberUtils

/**
 * 直播间相关Api
 */
object LiveApiNew {

    /**
     * 续贴贴
     */
    fun sendContinueChat(chatId: Int): Flowable<ResponseResult<Boolean>> {
        // Every function here opens with this pair of lines. The parameters are packed in
        // declaration order into the array, followed by this object, false, and two integers; each
        // function passes a different second integer. When isSupported is true, the result is cast
        // without a check to the declared Flowable type and returned, so no service is obtained
        // and no request is sent.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(chatId), this, false, 3028, 0)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        // The chat id goes in under the key continueChat, and the body is posted to
        // continuePkChat; the Boolean payload is passed through to the caller without being read
        // here.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("continueChat", chatId).build()
        return service.continuePkChat(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * avPk
     */
    fun fetchAvPkLink(liveRoomId: String): Flowable<ResponseResult<AVPKLinkData>> {
        // fetchAvPkLink and fetchAvPkLinkInfo build the same one-key liveRoomId body and both
        // yield AVPKLinkData. The only difference is the endpoint: getPkInfo here,
        // getLinkingPkInfo in the next function.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 1)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<AVPKLinkData>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getPkInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun fetchAvPkLinkInfo(liveRoomId: String): Flowable<ResponseResult<AVPKLinkData>> {
        // Same body as fetchAvPkLink, but it is sent to getLinkingPkInfo; choose between the two
        // by endpoint, not by the request shape.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 2)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<AVPKLinkData>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getLinkingPkInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取直播类别标签
     */
    fun getCategoryLabels(id: String): Flowable<ResponseResult<List<CategoryLabelInfo>>> {
        // The category id stays a String and goes in under the plain key id. The result is a list
        // of labels.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 3028, 3)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<CategoryLabelInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("id", id).build()
        return service.getCategoryLabels(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * requireAll is put into the body as a Boolean value, not converted; the id keeps the same key
     * name as in getCategoryLabels but targets getCategorySecondList.
     */
    fun getCategorySecondList(requireAll: Boolean, id: String): Flowable<ResponseResult<List<CategorySecondInfo>>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(requireAll, id), this, false, 3028, 4)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<CategorySecondInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("requireAll", requireAll).putParam("id", id).build()
        return service.getCategorySecondList(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取定制礼物信息
     */
    fun getCustomizationGift(lotteryPoolId: Int): Flowable<ResponseResult<CustomizationGiftInfo>> {
        // The only call that uses LiveApiService without a RequestParam body. The pool id and the
        // current room id go to getCustomGift as separate arguments, so the request shape is fixed
        // by that service method, not by keys built here.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(lotteryPoolId), this, false, 3028, 5)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<CustomizationGiftInfo>>

        // The room id is read from LiveRepository.sharedInstance when this line runs, so a room
        // change between calls changes which room the request names.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        return service.getCustomGift(
            lotteryPoolId,
            LiveRepository.sharedInstance.liveRoomId
        ).compose(RxSchedulers.ioToMain());
    }

    /**
     * 向服务器传入礼物文字
     */
    fun sendGiftMessage(words: String): Flowable<ResponseResult<Any>> {
        // The gift text is sent together with the current room id from
        // LiveRepository.sharedInstance, on LiveApiService rather than LiveApiNewService. The
        // words are forwarded as given, with no length or empty check here.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(words), this, false, 3028, 6)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("giftMsg", words)
            .putParam("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            .build()
        // The payload is typed Any, so this function fixes no response shape; callers get only
        // what ResponseResult itself carries.
        return service.checkCustomGift(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun setLiveRoomType(liveRoomId: String, type: Int): Flowable<ResponseResult<Any>> {
        // The two arguments enter the dispatch array as received: liveRoomId is still a String
        // here and is converted only when the body is built.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, type), this, false, 3028, 8)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // The String room id is converted to an Int with the lang3 default of 0. For example,
        // "1024" is sent as 1024, while null, "" or "12a" are sent as 0 instead of failing.
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", NumberUtils.toInt(liveRoomId))
            .putParam("type", type)
            .build()
        // The room id and type go to endAccompany; the response payload is typed Any.
        return service.endAccompany(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun changeSeat(seatId: Int): Flowable<ResponseResult<Any>> {
        // The seat id is an Int here. It is the only key in the body, which is posted to
        // kickAccompanySeat.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 3028, 9)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("seatId", seatId)
            .build()
        return service.kickAccompanySeat(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取伴随座位信息
     */
    fun getAccompanySeatInfo(liveRoomId: String): Flowable<ResponseResult<AccompanySeatInfo?>> {
            // The payload type is nullable, so a caller must handle a null AccompanySeatInfo
            // inside the ResponseResult.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 10)
            if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<AccompanySeatInfo?>>

            val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
            val requestParams = RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .build()
            return service.getAccompanySeatInfo(requestParams.requestBody)
                .compose(RxSchedulers.ioToMain())
        }

    /**
     * 上麦
     */
    fun upSeat(liveRoomId: String, seatId: String): Flowable<ResponseResult<SeatUpData?>> {
        // The body always carries liveRoomId; the seat id is added only when present. The response
        // data is a nullable SeatUpData.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, seatId), this, false, 3028, 12)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<SeatUpData?>>

        val requestParamBuilder = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
        // TextUtils.isEmpty is true for null and for "". With seatId "" the body holds only
        // liveRoomId; with seatId "3" it holds both keys.
        if (!TextUtils.isEmpty(seatId)) {
            requestParamBuilder.putParam("seatId", seatId)
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        return service.upFreeAccompanySeat(requestParamBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    fun payForSeat(tradeNo: String?, seatId: String): Flowable<ResponseResult<Boolean>> {
        // tradeNo may be null and is placed in the dispatch array as null; seatId is always sent.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(tradeNo, seatId), this, false, 3028, 13)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val requestParamBuilder = RequestParam.paramBuilder()
            .putParam("seatId", seatId)
        // The trade number is added only when it is neither null nor empty. For example, (null,
        // "5") sends just seatId=5, and ("T1", "5") sends both keys.
        if (!TextUtils.isEmpty(tradeNo)) {
            requestParamBuilder.putParam("tradeNo", tradeNo)
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Posts to cancelPaidAccompanySeatUp and returns a Boolean payload; no room id is put in
        // this body.
        return service.cancelPaidAccompanySeatUp(requestParamBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 上麦(带风险号)
     */
    fun upSeatWithRisk(tradeNo: String?, seatId: String, riskTraceId: String): Flowable<ResponseResult<SeatUpData?>> {
        // Unlike upSeat, this body has no liveRoomId. seatId and riskTraceId are always sent, even
        // when riskTraceId is empty.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(tradeNo, seatId, riskTraceId), this, false, 3028, 14)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<SeatUpData?>>

        val requestParamBuilder = RequestParam.paramBuilder()
            .putParam("seatId", seatId)
            .putParam("riskTraceId", riskTraceId)
        // Only tradeNo is optional. The same null-or-empty rule as payForSeat applies.
        if (!TextUtils.isEmpty(tradeNo)) {
            requestParamBuilder.putParam("tradeNo", tradeNo)
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Posts to upPaidAccompanySeat and returns the same nullable SeatUpData type as upSeat and
        // joinSeat.
        return service.upPaidAccompanySeat(requestParamBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 座位占位
     */
    fun occupySeat(liveRoomId: String, seatId: String): Flowable<ResponseResult<OccupyResult?>> {
        // This follows upSeat's rule: liveRoomId is always sent, and seatId is dropped when null
        // or empty.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, seatId), this, false, 3028, 15)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<OccupyResult?>>

        val requestParamBuilder = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
        if (!TextUtils.isEmpty(seatId)) {
            requestParamBuilder.putParam("seatId", seatId)
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // The endpoint is occupySeat, and the result is a nullable OccupyResult.
        return service.occupySeat(requestParamBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 下麦
     */
    fun releaseSeat(liveRoomId: Int): Flowable<ResponseResult<Boolean>> {
        // The Int parameter named liveRoomId is the value written under the key seatId in the body
        // below.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 16)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("seatId", liveRoomId).build()
        // Posts to leaveSeat; kickSeat further down posts to leaveRoomSeat instead, with a String
        // seat id.
        return service.leaveSeat(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取唤醒信息
     */
    fun getWakeUpInfo(scene: String): Flowable<ResponseResult<WakeUpBean>> {
        // The scene string is the only input and is sent as given to wakeUpRoom.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 3028, 17)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<WakeUpBean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("scene", scene).build()
        return service.wakeUpRoom(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun lockSeat(seatId: String): Flowable<ResponseResult<Boolean>> {
        // The seat id is sent alone to submitAccompanyIntent; the response is a Boolean payload.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 3028, 18)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("seatId", seatId).build()
        return service.submitAccompanyIntent(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置屏蔽座位
     */
    fun setSeatOpen(seatId: String, open: Boolean): Flowable<ResponseResult<Any>> {
        // open is sent as a Boolean next to the seat id. Both values are required, with no check
        // on the seat id.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId, open), this, false, 3028, 20)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("open", open)
            .putParam("seatId", seatId)
            .build()
        // setSeatOpen and toggleSeatOpen send the same two keys. This one posts to
        // manageAccompanyMic; toggleSeatOpen posts to toggleSeatOpen.
        return service.manageAccompanyMic(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取推流信息
     */
    fun getRtcInfo(liveRoomId: Int): Flowable<ResponseResult<RTCInfo>> {
        // The room id is an Int here and is sent as a number. getRtcConfig sends a String room id
        // to a different endpoint, and both return RTCInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 21)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<RTCInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getAccompanyRtcInfo(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报游戏记录
     */
    fun reportGameRecord(
        gameRecordId: String,
        scene: String,
        userType: Int,
        type: Int
    ): Flowable<ResponseResult<Any>> {
        // All four values come from the caller, including userType. Compare endGameRecord, which
        // fixes userType.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(gameRecordId, scene, userType, type), this, false, 3028, 22)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Key order in the builder only sets insertion order. Each key is written once, from the
        // matching parameter.
        val requestParams = RequestParam.paramBuilder()
            .putParam("userType", userType)
            .putParam("gameRecordId", gameRecordId)
            .putParam("scene", scene)
            .putParam("type", type)
            .build()
        return service.reportInteractiveGame(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun endGameRecord(endType: Int, gameRecordId: String, scene: String): Flowable<ResponseResult<Any>> {
        // The caller supplies endType, the record id and the scene; userType is not a parameter
        // here.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(endType, gameRecordId, scene), this, false, 3028, 23)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // userType is always sent as 2 in this function, whereas reportGameRecord takes it from
        // its caller.
        val requestParams = RequestParam.paramBuilder()
            .putParam("userType", 2)
            .putParam("endType", endType)
            .putParam("gameRecordId", gameRecordId)
            .putParam("scene", scene)
            .build()
        return service.endInteractiveGame(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取用户初始游戏信息
     */
    fun getPlayerGameInfo(liveRoomId: String, scene: String): Flowable<ResponseResult<PlayerGameInfoVO>> {
        // The room id and scene are both sent as Strings, and the result is the player's game info
        // object.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, scene), this, false, 3028, 24)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<PlayerGameInfoVO>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("scene", scene)
            .build()
        return service.getUserGameInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun getGameStates(liveRoomId: String): Flowable<ResponseResult<List<GameStateInfoVO>>> {
        // The room id is the only key sent; the response is a list of game states.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 25)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<GameStateInfoVO>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getGameStateList(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取转播信息
     */
    fun getReBroadcastInfo(liveRoomId: String): Flowable<ResponseResult<ReBroadcastInfo>> {
        // The room id goes alone to getReBroadcastInfo, and the payload is a ReBroadcastInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 26)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<ReBroadcastInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getReBroadcastInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取抢头条列表
     */
    fun getGrabHeadLines(anchorUid: String): Flowable<ResponseResult<List<GrabHeadLinesInfo>?>> {
        // This request is keyed by anchorUid, not by room id. The list in the payload is nullable,
        // so a null list must be handled apart from an empty one.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(anchorUid), this, false, 3028, 27)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<GrabHeadLinesInfo>?>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .build()
        return service.getCompetitionEntrance(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 上麦
     */
    fun joinSeat(
        seatId: String,
        liveRoomId: String,
        scene: String
    ): Flowable<ResponseResult<SeatUpData?>> {
        // Like upSeat, but the body also carries scene and goes to upFreeRoomSeat. liveRoomId and
        // scene are always sent.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId, liveRoomId, scene), this, false, 3028, 28)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<SeatUpData?>>

        val requestParamBuilder = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("scene", scene)
        // The seat id is optional under the same null-or-empty rule. For example, ("", "88", "s")
        // sends liveRoomId and scene only.
        if (!TextUtils.isEmpty(seatId)) {
            requestParamBuilder.putParam("seatId", seatId)
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        return service.upFreeRoomSeat(requestParamBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 下麦
     */
    fun kickSeat(seatId: String): Flowable<ResponseResult<Boolean>> {
        // The seat id is sent to leaveRoomSeat with a Boolean result. This differs from
        // releaseSeat, which takes an Int and posts to leaveSeat.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 3028, 29)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("seatId", seatId).build()
        return service.leaveRoomSeat(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取 BarrierInfoVO.
     */
    fun getBarrierInfo(liveRoomId: String):Flowable<ResponseResult<BarrierInfoVO>> {
        // getBarrierInfo and getBarrierStatus send the same one-key body and both yield
        // BarrierInfoVO. This one uses getBarrierPkInfo; the next uses getLinkingBarrierPkInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 30)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BarrierInfoVO>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getBarrierPkInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取 BarrierInfoVO.
     */
    fun getBarrierStatus(liveRoomId: String):Flowable<ResponseResult<BarrierInfoVO>> {
        // The body is the same as getBarrierInfo; only the endpoint, getLinkingBarrierPkInfo,
        // differs.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 31)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BarrierInfoVO>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getLinkingBarrierPkInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取 FlagPkModel.
     */
    fun getFlagPkInfo(liveRoomId: String):Flowable<ResponseResult<FlagPkModel>> {
        // The room id is sent to getLinkingFlagPkInfo, and the payload is parsed as a FlagPkModel.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 32)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<FlagPkModel>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getLinkingFlagPkInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取rtc推流配置
     */
    fun getRtcConfig(liveRoomId: String):Flowable<ResponseResult<RTCInfo>> {
        // The room id is a String here and goes to getRoomSeatRtcInfo. Compare getRtcInfo, which
        // sends an Int to getAccompanyRtcInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 34)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<RTCInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getRoomSeatRtcInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 屏蔽/取消屏蔽座位.
     */
    fun toggleSeatOpen(seatId: String, open: Boolean): Flowable<ResponseResult<Any>> {
        // The keys and value types are the same as setSeatOpen. Only the endpoint, toggleSeatOpen,
        // tells the two apart.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId, open), this, false, 3028, 35)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("open", open)
            .putParam("seatId", seatId)
            .build()
        return service.toggleSeatOpen(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun unlockSeat(seatId: String): Flowable<ResponseResult<Boolean>> {
        // The seat id is the only key and is posted to kickRoomSeat; the payload is a Boolean.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 3028, 36)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("seatId", seatId).build()
        return service.kickRoomSeat(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置用户音量
     */
    fun setUserVolume(volume: Int, uid: String, liveRoomId: String): Flowable<ResponseResult<Any>> {
        // The volume Int is forwarded unchanged, with no range check here. Any bound is left to
        // the caller or the endpoint.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(volume, uid, liveRoomId), this, false, 3028, 37)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Any>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("volume", volume)
            .putParam("uid", uid)
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.setAccompanySeatVolume(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取陪伴模式用户音量大小
     */
    fun getUserVolume(uid: String, liveRoomId: String): Flowable<ResponseResult<UserVolumeInfo>> {
        // The uid and room id are read back through getAccompanySeatVolume and parsed as
        // UserVolumeInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uid, liveRoomId), this, false, 3028, 38)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<UserVolumeInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("uid", uid)
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getAccompanySeatVolume(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取贵族幸运日相关信息
     */
    fun getNobleLuckyDay(liveRoomId: String): Flowable<ResponseResult<NobleLuckyDayInfo>> {
        // The room id is sent alone to getNobleLuckyDayInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 39)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<NobleLuckyDayInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getNobleLuckyDayInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取无置顶分类名下的直播房间
     */
    fun getHomeRoomsByCategory(
        categoryId: Int?, info: LocationRequestInfo?, cursor: String?, isDisplayCategory: Boolean?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        // All four parameters are nullable and reach putParam unchanged. The cursor is held by the
        // caller and passed in on each call, since this object keeps no paging state. pageSize is
        // fixed at 20 below.
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(categoryId, info, cursor, isDisplayCategory), this, false, 3028, 40)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("cursor", cursor)
            .putParam("locationInfoDTO", info)
            .putParam("categoryId", categoryId)
            .putParam("isDisplayCategory", isDisplayCategory)
            .putParam("pageSize", 20)
            .build()
        // Posts to getNotTopCategoryRooms, and the rooms arrive wrapped in BaseListBean.
        return service.getNotTopCategoryRooms(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取置顶分类名下的直播房间
     */
    fun getHomeRoomsByDisplayCategory(
        displayCategoryId: Int?, info: LocationRequestInfo?, cursor: String?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        // Same paging shape as getHomeRoomsByCategory, but keyed by displayCategoryId and without
        // isDisplayCategory, and sent to getTopCategoryRooms.
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(displayCategoryId, info, cursor), this, false, 3028, 41)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("cursor", cursor)
            .putParam("locationInfoDTO", info)
            .putParam("displayCategoryId", displayCategoryId)
            .putParam("pageSize", 20)
            .build()
        return service.getTopCategoryRooms(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取关注用户的直播房间
     */
    fun getNearbyRooms(
        info: LocationRequestInfo?, cursor: String?
    ): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        // No category key is sent here, only the cursor, the location object and a fixed pageSize
        // of 20. The body is posted to getFollowRooms.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(info, cursor), this, false, 3028, 42)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("cursor", cursor)
            .putParam("locationInfoDTO", info)
            .putParam("pageSize", 20)
            .build()
        return service.getFollowRooms(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取推荐关注的直播房间
     */
    fun getLocationRooms(
        info: LocationRequestInfo?
    ): Flowable<ResponseResult<List<HomeSimpleRoomInfo>>> {
        // Unlike the paged room queries, this sends only the location object, with no cursor or
        // pageSize. The result is a plain List, not a BaseListBean.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 3028, 43)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<HomeSimpleRoomInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("locationInfoDTO", info)
            .build()
        return service.getRecommendFollowRooms(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取关注数量
     */
    fun getFollowCount(): Flowable<ResponseResult<FollowCountInfo>> {
        // There are no arguments, so the dispatch array is empty. A RequestParam body is still
        // built and posted to getFollowCount with no keys added.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3028, 44)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<FollowCountInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder().build()
        return service.getFollowCount(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 直播间头部数据
     */
    fun getLiveHeadInfo(liveRoomId: String): Flowable<ResponseResult<LiveHeadInfo>> {
        // The room id is sent to getLiveHeaderInfo, and the payload is a LiveHeadInfo.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId), this, false, 3028, 45)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<LiveHeadInfo>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId).build()
        return service.getLiveHeaderInfo(requestParams.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取贵族团信息
     */
    fun getNobleAudience(
        liveRoomId: String,
        cursor: String? = null
    ): Flowable<ResponseResult<NobleAudienceInfoBean>> {
        // cursor defaults to null. The raw value, null included, goes into the dispatch array,
        // while the body gets it through stringOrDefault with an empty default.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, cursor), this, false, 3028, 46)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<NobleAudienceInfoBean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("cursor", cursor.stringOrDefault(""))
            .build()
        // getNobleAudience and getNobleAudienceList build identical bodies and share a result
        // type. This one posts to getNobleAudienceList, the next to getAudienceList.
        return service.getNobleAudienceList(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取观众列表
     */
    fun getNobleAudienceList(
        liveRoomId: String,
        cursor: String? = null
    ): Flowable<ResponseResult<NobleAudienceInfoBean>> {
        // The body and cursor handling are identical to getNobleAudience; only the endpoint
        // differs.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, cursor), this, false, 3028, 47)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<NobleAudienceInfoBean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("cursor", cursor.stringOrDefault(""))
            .build()
        return service.getAudienceList(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /*
     * 抽奖
     */
    fun drawLottery(
        lotteryTimes: Int, lotteryPoolId: Int, riskTraceId: String
    ): Flowable<ResponseResult<LotteryResult>> {
        // The room id is not a parameter. It is read from LiveRepository.sharedInstance while the
        // body is built, and source is always sent as 1.
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(lotteryTimes, lotteryPoolId, riskTraceId), this, false, 3028, 48)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<LotteryResult>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // lotteryTimes and lotteryPoolId are forwarded without bounds checks; riskTraceId is
        // always included.
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
            .putParam("lotteryTimes", lotteryTimes)
            .putParam("lotteryPoolId", lotteryPoolId)
            .putParam("riskTraceId", riskTraceId)
            .putParam("source", 1).build()
        return service.drawSimpleLottery(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /*
     * 获取直播间进入的配置的配置
     */
    fun getEnterConfig(liveRoomId: String, userType: Int?, activeTime: Long): Flowable<ResponseResult<LiveEnterConfig>> {
        // userType is nullable and goes into the body as given; activeTime is a Long and is sent
        // unchanged.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveRoomId, userType, activeTime), this, false, 3028, 49)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<LiveEnterConfig>>
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("userType", userType)
            .putParam("activeTime", activeTime)
            .build()
        return service.getLiveEnterConfig(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    fun followTargetUser(targetUid: String): Flowable<ResponseResult<Boolean>> {
        // The target uid is sent alone to preCheckGreeting, and the response is a Boolean payload.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(targetUid), this, false, 3028, 50)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("targetUid", targetUid)
            .build()
        return service.preCheckGreeting(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    //targetUids接受type类型为StringList
    fun sendGreetings(sendType: Int, targetUids: List<String>): Flowable<ResponseResult<GreetResponseBean>> {
        // The whole targetUids list is put under one key. An empty list is still sent as a
        // request, with no early return.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sendType, targetUids), this, false, 3028, 51)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<GreetResponseBean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("sendType", sendType)
            .putParam("targetUids", targetUids)
            .build()
        return service.sendGreeting(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    //获取打招呼回复选项
    fun getGreetReplies(recordId: String): Flowable<ResponseResult<List<GreetReplyBean>>> {
        // The record id is the only input, and the reply options come back as a list.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recordId), this, false, 3028, 52)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<List<GreetReplyBean>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("recordId", recordId)
            .build()
        return service.queryGreetingReplyTypes(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    //打招呼回复接口
    fun replyGreet(replyType: Int, recordId: String): Flowable<ResponseResult<Boolean>> {
        // recordId and replyType are both required. They are posted to replyGreeting, which
        // returns a Boolean payload.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(replyType, recordId), this, false, 3028, 53)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<Boolean>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        val requestParams = RequestParam.paramBuilder()
            .putParam("recordId", recordId)
            .putParam("replyType", replyType)
            .build()
        return service.replyGreeting(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /***
     * 获取直播分区下推荐列表直播间
     */
    fun getCategoryRoomsByLocation(displayCategoryId: String?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> {
        // Only displayCategoryId reaches the dispatch array. The coordinates read below are not
        // part of it.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(displayCategoryId), this, false, 3028, 54)
        if (patchResult.isSupported) return patchResult.result as Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>>

        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // Latitude and longitude are read from LocationService.getService().lastLocation when the body
        // is built. No new location is requested here. displayCategoryId may be null.
        val requestParams = RequestParam.paramBuilder()
            .putParam("displayCategoryId", displayCategoryId)
            .putParam("latitude", LocationService.getService().lastLocation.latitude)
            .putParam("longitude", LocationService.getService().lastLocation.longitude)
            .build()
        return service.getCommunityRecommendRooms(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取直播分区分区二级目录
     */
    fun getAllCategories(): Flowable<ResponseResult<List<CategoryAllListBean>>> {
        // Same flow as the other functions, written with a braced if. The empty argument array
        // still goes through dispatch first.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3028, 55)
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<ResponseResult<List<CategoryAllListBean>>>
        }
        val service = ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
        // No keys are added, so the request is an empty RequestParam body posted to
        // getCategoryPageDisplay.
        val requestParams = RequestParam.paramBuilder().build()
        return service.getCategoryPageDisplay(requestParams.requestBody)
            .compose(RxSchedulers.ioToMain())
    }
}
