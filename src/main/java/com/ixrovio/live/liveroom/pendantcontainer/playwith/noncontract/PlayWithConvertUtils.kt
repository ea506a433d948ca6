/*
 * Converts seat, game and RTC data from messages and server beans into the live room's seat, panel
 * and link models. It also maps seat taps and seat states to action-sheet ids and status codes.
 * The object's functions build fresh SeatInfo values or replace one in a list by seatId. The
 * top-level extensions reset seats in place, fill a panel object and build link data. Each
 * extension first asks PatchDispatcher, and when it reports the call as supported, returns its
 * result instead of running the local body.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.UnContractMicSeatChangeMessage
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeat
import com.ixrovio.live.liveroom.common.entity.ActionSheetType
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo
import com.ixrovio.baselive.user.model.UnContractGameInfo
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt

/**
 * Desc: 一起玩转换类
 *
 */
object PlayWithConvertUtils {
    /**
     * Replaces only the first seat whose seatId matches. With ids ["1","2","2"] and a new seat
     * "2", index 1 is overwritten and true is returned. A null list or no match leaves everything
     * unchanged and returns false.
     */
    fun replaceSeat(seatInfo: SeatInfo, seats: ArrayList<SeatInfo>?): Boolean {
        AppMethodBeat.i(57689)
        var replaced = false
        var oldIndex = -1
        seats?.forEachIndexed { index, seat ->
            if (oldIndex == -1 && seat.seatId == seatInfo.seatId) {
                oldIndex = index
            }
        }
        if (oldIndex != -1) {
            seats?.set(oldIndex, seatInfo)
            replaced = true
        }
        AppMethodBeat.o(57689)
        return replaced
    }

    fun fromMicSeatMessage(msg: UnContractMicSeatChangeMessage): SeatInfo {
        AppMethodBeat.i(57690)
        // A message without a user still gets an empty SeatUserInfo, so the returned seat always
        // carries a user object.
        val userInfo = msg.user?.let { SeatUserInfo(it.uid.orEmpty(), it.username.orEmpty(), it.avatar.orEmpty(), it.isAnchor.booleanOrFalse()) }
        // No game state is passed here; only the seat and mic states come from the message.
        return SeatInfo(msg.seatId.toString(), msg.seatState.intOrZero(), micState = msg.micState.intOrZero(), user = userInfo ?: SeatUserInfo())
            .also {
                AppMethodBeat.o(57690)
            }
    }

    fun fromAccompanySeat(seat: AccompanySeat?): SeatInfo {
        AppMethodBeat.i(57691)
        val user = seat?.user
        // A null seat or a seat without a user falls back to zero states and an empty
        // SeatUserInfo.
        val userInfo = if (seat != null && user != null) {
            SeatUserInfo(user.uid.orEmpty(), user.username.orEmpty(), user.avatar.orEmpty(), user.isAnchor.booleanOrFalse())
        } else {
            null
        }
        return SeatInfo(
            seat?.seatId.toString(),
            seat?.seatState.intOrZero(),
            seat?.gameState.intOrZero(),
            seat?.micState.intOrZero(),
            user = userInfo ?: SeatUserInfo()
        ).also {
            AppMethodBeat.o(57691)
        }
    }

    /**
     * @param isAnchor          是否主播
     * @param isCurrentUserSeat 是否当前用户在座位上
     * @param holdOnState       0-开麦/1-闭麦
     *
     * @return 操作类型 {@link ActionSheetType#getTypeId()}
     */
    fun getActionSheetType(uid: String, isAnchor: Boolean, isCurrentUserSeat: Boolean, type: Int, holdOnState: Int): String {
        AppMethodBeat.i(57693)
        // The branch is picked first by isLiveUser(uid), then by whether the caller is the anchor,
        // then by whether the seat is their own. Example: isLiveUser false, isAnchor false,
        // isCurrentUserSeat true, type 1 and holdOnState 1 give OPEN_MIC.
        val isAnchorUidSame = isLiveUser(uid)
        val isAnchorOrCurrentUserSeat = isAnchor || isCurrentUserSeat
        // Any type that the chosen branch does not list keeps this empty string as the result.
        var actionType = ""
        // 点击的座位是主播
        if (isAnchorUidSame) {
            actionType = when (type) {
                1 -> ActionSheetType.DOWN_SEAT.typeId
                // holdOnState 0 means the mic is open, so the offered action is to close it, and
                // the reverse for 1.
                2 -> if (holdOnState == 0) ActionSheetType.CLOSE_MIC.typeId else ActionSheetType.OPEN_MIC.typeId
                3 -> ActionSheetType.USER_CARD.typeId
                else -> actionType
            }
        } else {
            if (isAnchorOrCurrentUserSeat) {
                // 点击的是主播或者自己的座位，自己是主播
                if (isAnchor) {
                    actionType = when (type) {
                        1 -> ActionSheetType.DOWN_SEAT.typeId
                        2 -> if (holdOnState == 0) ActionSheetType.CLOSE_MIC.typeId else ActionSheetType.OPEN_MIC.typeId
                        3 -> ActionSheetType.MUTE_WORD.typeId
                        4 -> ActionSheetType.USER_CARD.typeId
                        else -> actionType
                    }
                } else {
                    // 点击的是主播或者自己的座位，自己不是主播
                    actionType = when (type) {
                        1 -> if (holdOnState == 0) ActionSheetType.CLOSE_MIC.typeId else ActionSheetType.OPEN_MIC.typeId
                        2 -> ActionSheetType.MUTE_WORD.typeId
                        3 -> ActionSheetType.USER_CARD.typeId
                        else -> actionType
                    }
                }
            } else {
                // 点击的是其他玩家座位或者空座位并且自己不是主播或自己不在座位上
                actionType = when (type) {
                    // In this branch only type 1, the user card, yields an action.
                    1 -> ActionSheetType.USER_CARD.typeId
                    else -> actionType
                }
            }
        }
        AppMethodBeat.o(57693)
        return actionType
    }

    /**
     * 根据麦位的状态返回对应的状态码
     */
    fun getSeatStatusCode(seatInfo: SeatInfo, isGaming: Boolean): String {
        AppMethodBeat.i(57694)
        // Example: seatState 2 with gameState 1 gives "12". seatState 0 gives "1" while gaming and
        // "2" otherwise. seatState 1 gives "21" whatever the game state, and any other seatState
        // or gameState gives the empty string.
        return if (seatInfo.seatState == 0) {
            if (isGaming) "1" else "2"
        } else if (seatInfo.seatState == 2) {
            when (seatInfo.gameState) {
                0 -> "11"
                1 -> "12"
                2 -> "13"
                else -> ""
            }
        } else if (seatInfo.seatState == 1) {
            "21"
        } else {
            ""
        }.also { AppMethodBeat.o(57694) }
    }
}

/**
 * 重置座位列表，仅仅保留座位本身信息
 */
fun SeatInfoList.resetSeatList(): SeatInfoList {
    // Resets every seat in place and returns the same list instance, so callers can chain on it.
    PatchDispatcher.dispatch(arrayOf(this), null, true, 5811, 0).apply {
        if (isSupported) {
            return result as SeatInfoList
        }
    }
    AppMethodBeat.i(57696);
    for (i in this.list) {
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
    // Only the user, effect, time and game id fields are cleared; seatId and the seat, mic and
    // game states are kept.
    this.user = SeatUserInfo()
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
    // When a panel is passed in, it is mutated and returned, so the caller's object changes;
    // otherwise a new one is filled.
    return (nonContractPanelInfo ?: NonContractPanelInfo()).apply {
        gameName = this@toNonContractPanelInfo.gameName.orEmpty()
        gameIcon = this@toNonContractPanelInfo.appIcon.orEmpty()
        gameBg = this@toNonContractPanelInfo.appBackground.orEmpty()
        gamePopupBg = this@toNonContractPanelInfo.appPopupBackground.orEmpty()
        gameId = this@toNonContractPanelInfo.gameId.toString()
        landScapeGameBg = this@toNonContractPanelInfo.appHengBackground.orEmpty()
        // The landscape icon reuses appIcon, the same source as gameIcon.
        landScapeIcon = this@toNonContractPanelInfo.appIcon.orEmpty()
        gamePkgUrl = this@toNonContractPanelInfo.gameSchema.orEmpty()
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
    // Each nullable source field falls back to the empty string, so none of these locals is null.
    val rtcAppId = this.rtcAppId ?: ""
    val uid = this.uid ?: ""
    val otherUid = this.otherUid.orEmpty()
    val rtcUserId = this.rtcOtherUserId.orEmpty()
    val pubUid = this.rtcRoomId ?: ""
    val token = this.rtcRoomToken ?: ""
    val rtcSupplier = this.rtcSupplier ?: ""
    val rtmName = this.rtcUserId ?: ""
    val cdnAppId = this.cdnAppId ?: ""
    val cdnBizId = this.cdnBizId ?: ""
    val roomId = ""

    // Arguments are positional, so reordering them changes which LinkContentData field each value
    // lands in. The empty literals fill the remaining slots, and "NEW_ACCOMPANY" is passed as a
    // fixed tag.
    val linkContentData = LinkContentData(
        "", rtcAppId, uid, otherUid, rtcSupplier, token, "", "", "", rtmName, pubUid, "",
        rtcUserId, cdnAppId, cdnBizId, "NEW_ACCOMPANY", roomId,
        ext = LinkContentDataExt()
    )

    AppMethodBeat.o(57699);
    return linkContentData
}
