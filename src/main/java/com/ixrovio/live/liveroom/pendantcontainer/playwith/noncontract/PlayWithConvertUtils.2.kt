package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.user.model.UnContractGameInfo
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt

/**
 * 重置座位列表，仅仅保留座位本身信息
 */
fun SeatInfoList.resetSeatList(): SeatInfoList {
    // When the dispatch reports support, its result replaces the whole body. Otherwise the seats
    // are reset in place and this same list is returned.
    PatchDispatcher.dispatch(arrayOf(this), null, true, 5811, 0).apply {
        if (isSupported) {
            return result as SeatInfoList
        }
    }
    AppMethodBeat.i(57696);
    // An empty seat list returns unchanged. Callers holding this list see every seat cleared.
    for (i in this.seatList) {
        i.resetData()
    }
    AppMethodBeat.o(57696);
    return this
}

fun SeatInfo.resetData() {
    PatchDispatcher.dispatch(arrayOf(this), null, true, 5811, 1).apply {
        if (isSupported) {
            return
        }
    }
    AppMethodBeat.i(57697);
    // A new SeatUserInfo drops the occupant. Effect, timing and game fields all go back to 0.
    this.userInfo = SeatUserInfo()
    this.effectId = 0
    this.startTime = 0
    this.endTime = 0
    this.gameId = 0
    AppMethodBeat.o(57697);
}


/**
 * 游戏信息转换为面板信息，传入已有面板信息时在其上更新
 *
 */
fun UnContractGameInfo.toNonContractPanelInfo(nonContractPanelInfo: NonContractPanelInfo?): NonContractPanelInfo {
    PatchDispatcher.dispatch(arrayOf(this, nonContractPanelInfo), null, true, 5811, 2).apply {
        if (isSupported) {
            return result as NonContractPanelInfo
        }
    }
    AppMethodBeat.i(57698);
    // A passed panel is mutated and returned, so the caller's instance changes too. Null builds a
    // new one.
    return (nonContractPanelInfo ?: NonContractPanelInfo()).apply {
        gameName = this@toNonContractPanelInfo.gameName.orEmpty()
        gameIcon = this@toNonContractPanelInfo.appIcon.orEmpty()
        gameBg = this@toNonContractPanelInfo.appBackground.orEmpty()
        gamePopupBg = this@toNonContractPanelInfo.appPopupBackground.orEmpty()
        // gameId is converted with toString rather than defaulted, e.g. 123 becomes "123".
        gameId = this@toNonContractPanelInfo.gameId.toString()
        landScapeGameBg = this@toNonContractPanelInfo.appHengBackground.orEmpty()
        // The landscape icon reuses appIcon, the same source as gameIcon.
        landScapeIcon = this@toNonContractPanelInfo.appIcon.orEmpty()
        gamePkgUrl = this@toNonContractPanelInfo.gameSchema.orEmpty()
        // This runs inside apply, so the trace closes before the panel is returned.
        AppMethodBeat.o(57698);
    }
}

/**
 * RTC 信息转换为 LinkContentData
 */
fun RTCInfo.toLinkContentData(): LinkContentData {
    PatchDispatcher.dispatch(arrayOf(this), null, true, 5811, 3).apply {
        if (isSupported) {
            return result as LinkContentData
        }
    }
    AppMethodBeat.i(57699);
    val rtcAppId = this.rtcAppId ?: ""
    val uid = this.uid ?: ""
    val otherUid = this.otherUid.orEmpty()
    val rtcUserId = this.rtcOtherUserId.orEmpty()
    // The field names cross over: rtcRoomId is passed as pubUid, rtcUserId as rtmName, and
    // rtcOtherUserId as rtcUserId.
    val pubUid = this.rtcRoomId ?: ""
    val token = this.rtcRoomToken ?: ""
    val rtcSupplier = this.rtcSupplier ?: ""
    val rtmName = this.rtcUserId ?: ""
    val cdnAppId = this.cdnAppId ?: ""
    val cdnBizId = this.cdnBizId ?: ""
    val roomId = ""

    // The arguments are positional, so their order must match the constructor. The "" slots,
    // "NEW_ACCOMPANY" and the empty roomId are always fixed.
    val linkContentData = LinkContentData(
        "", rtcAppId, uid, otherUid, rtcSupplier, token, "", "", "", rtmName, pubUid, "",
        rtcUserId, cdnAppId, cdnBizId, "NEW_ACCOMPANY", roomId,
        ext = LinkContentDataExt()
    )

    AppMethodBeat.o(57699);
    return linkContentData
}
