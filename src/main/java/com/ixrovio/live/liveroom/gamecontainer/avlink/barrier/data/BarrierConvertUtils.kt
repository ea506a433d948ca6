/*
 * Converts between barrier PK messages, view objects, seat entities and RTC data, and maps digits
 * and HP values to resource ids. Every function except the two toIconFontRes mappers first passes
 * its receiver and arguments to PatchDispatcher.dispatch with a fixed pair of numbers. When that
 * result isSupported, the function returns it cast to its own return type and skips its body.
 * Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls carrying the same
 * number, and every return path makes the matching o call. The converters work on their own,
 * except that toRoleCells delegates to toRoleCell and the two blood helpers read the shared HP
 * from BarrierPKDataSource.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPlayerInfo
import com.ixrovio.baselive.im.msg.BarrierRound
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeat
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeatUser
import com.ixrovio.live.liveroom.common.data.bean.BarrierPKInfoVO
import com.ixrovio.live.liveroom.common.data.bean.BarrierSeatVO
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt
import com.velvatra.sona.data.entity.PKInfo
import org.apache.commons.lang3.math.NumberUtils

/**
 * Carries pkBuffs, beginTime and duration over into the view object, with duration going through
 * intOrZero. Every other BarrierPKInfoVO field keeps its constructor default.
 */
internal fun PKInfo.toBarrierPKInfoVO(): BarrierPKInfoVO {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 0)
    if (result.isSupported) {
        return result.result as BarrierPKInfoVO
    }
    AppMethodBeat.i(45329)
    val vo = BarrierPKInfoVO(
        pkBuffInfo = pkBuffs,
        startTime = beginTime,
        duration = duration.intOrZero()
    )
    AppMethodBeat.o(45329)
    return vo
}

/**
 * Copies the six PK fields one to one into a new message. The labelled this@ receivers are needed
 * because inside apply the bare names would refer to the message's own properties.
 */
internal fun BarrierPKInfoVO.toAvLinkScoreChangeMessage(): AVPKLinkScoreChangeMessage {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 1)
    if (result.isSupported) {
        return result.result as AVPKLinkScoreChangeMessage
    }
    AppMethodBeat.i(45331)
    val message = AVPKLinkScoreChangeMessage().apply {
        myRoomPkInfo = this@toAvLinkScoreChangeMessage.myRoomPkInfo
        otherRoomPkInfo = this@toAvLinkScoreChangeMessage.otherRoomPkInfo
        pkBuffInfo = this@toAvLinkScoreChangeMessage.pkBuffInfo
        startTime = this@toAvLinkScoreChangeMessage.startTime
        pkStage = this@toAvLinkScoreChangeMessage.pkStage
        duration = this@toAvLinkScoreChangeMessage.duration
    }
    AppMethodBeat.o(45331)
    return message
}

/**
 * When the message has no user, a default SeatUserInfo() is passed in its place, and gameState is
 * left to the SeatInfo default.
 */
internal fun BarrierPKMicSeatChangeMessage.convertSeatInfo(): SeatInfo {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 2)
    if (result.isSupported) {
        return result.result as SeatInfo
    }
    AppMethodBeat.i(45334)
    val seatInfo = SeatInfo(
        seatId.toString(),
        seatState.intOrZero(),
        micState = micState.intOrZero(),
        user = user?.let {
            SeatUserInfo(it.uid.orEmpty(), it.username.orEmpty(), it.avatar.orEmpty(), it.isAnchor.booleanOrFalse())
        } ?: SeatUserInfo(),
    )
    AppMethodBeat.o(45334)
    return seatInfo
}

/**
 * Identity 1 becomes Mvp and any other identity becomes Seated, while seat is passed through
 * unchanged as the position.
 */
internal fun PKSeatInfo.toPKLinkSeatInfo(seat: Int): PKLinkSeatInfo {
    val result = PatchDispatcher.dispatch(arrayOf(this, seat), null, true, 3941, 3)
    if (result.isSupported) {
        return result.result as PKLinkSeatInfo
    }
    AppMethodBeat.i(45336)
    val seatInfo = PKLinkSeatInfo(
        nickname,
        avatar,
        if (identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
        seat
    )
    AppMethodBeat.o(45336)
    return seatInfo
}

/**
 * The seat id string goes through NumberUtils.toInt, which returns 0 instead of throwing for null
 * or non-numeric text. So "3" becomes 3 but "A3" becomes 0.
 */
internal fun SeatInfo.toAccompanySeat(): AccompanySeat {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 4)
    if (result.isSupported) {
        return result.result as AccompanySeat
    }
    AppMethodBeat.i(45340)
    // AccompanySeat takes seat state, game state, mic state, then the numeric seat id
    val seat = AccompanySeat(
        seatState.intOrZero(),
        gameState.intOrZero(),
        micState.intOrZero(),
        NumberUtils.toInt(seatId),
        AccompanySeatUser(
            user.isAnchor.booleanOrFalse(),
            user.avatar,
            user.nickName,
            user.userName,
        ),
    )
    AppMethodBeat.o(45340)
    return seat
}

/**
 * Goes the other way from toAccompanySeat: the numeric seat id is turned back into a string
 * through intOrZero and toString. When user is null, every SeatUserInfo field is filled through
 * orEmpty and booleanOrFalse instead.
 */
internal fun AccompanySeat.toSeatInfo(): SeatInfo {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 5)
    if (result.isSupported) {
        return result.result as SeatInfo
    }
    AppMethodBeat.i(45341)
    val seatInfo = SeatInfo(
        seatId.intOrZero().toString(),
        seatState.intOrZero(),
        gameState.intOrZero(),
        micState.intOrZero(),
        user = SeatUserInfo(
            nickName = user?.uid.orEmpty(),
            userName = user?.username.orEmpty(),
            avatar = user?.avatar.orEmpty(),
            isAnchor = user?.isAnchor.booleanOrFalse(),
        ),
    )
    AppMethodBeat.o(45341)
    return seatInfo
}

/**
 * Null RTCInfo fields become empty strings, slots with no RTCInfo source stay blank, and the
 * sixteenth argument is the fixed text "NEW_ACCOMPANY". Nearly every slot is a String, so moving
 * an argument still compiles but puts the value in the wrong field. The order must therefore match
 * the constructor exactly.
 */
internal fun RTCInfo.toLinkContentData(): LinkContentData {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 6)
    if (result.isSupported) {
        return result.result as LinkContentData
    }
    AppMethodBeat.i(45343)
    val data = LinkContentData(
        "",
        this.rtcAppId ?: "",
        this.uid ?: "",
        "",
        this.rtcSupplier ?: "",
        this.rtcRoomToken ?: "",
        "",
        "",
        "",
        this.rtcUserId ?: "",
        this.rtcRoomId ?: "",
        "",
        "",
        this.cdnAppId ?: "",
        this.cdnBizId ?: "",
        "NEW_ACCOMPANY",
        "",
        ext = LinkContentDataExt(),
    )
    AppMethodBeat.o(45343)
    return data
}

/**
 * overlayState goes in the third position, the slot that AccompanySeat.toSeatInfo fills with
 * gameState. isAnchor is always false here, and a missing user gives a default SeatUserInfo().
 */
internal fun BarrierSeatVO.toSeatInfo(overlayState: Int?): SeatInfo {
    val result = PatchDispatcher.dispatch(arrayOf(this, overlayState), null, true, 3941, 7)
    if (result.isSupported) {
        return result.result as SeatInfo
    }
    AppMethodBeat.i(45344)
    val seatInfo = SeatInfo(
        seatId.toString(),
        seatState.intOrZero(),
        overlayState.intOrZero(),
        micState = micState.intOrZero(),
        user = user?.let { SeatUserInfo(it.uid.orEmpty(), it.username.orEmpty(), it.avatar.orEmpty(), false) }
            ?: SeatUserInfo(),
    )
    AppMethodBeat.o(45344)
    return seatInfo
}

/**
 * Builds one role cell per player, keeping the list order. A null or empty list gives null rather
 * than an empty list, so callers must handle null.
 */
fun ArrayList<BarrierPlayerInfo>?.toRoleCells(): List<RoleCell>? {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 9)
    if (result.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return result.result as List<RoleCell>?
    }
    AppMethodBeat.i(45350)
    if (this.isNullOrEmpty()) {
        AppMethodBeat.o(45350)
        return null
    }
    val roleCells = mutableListOf<RoleCell>().also { cells ->
        this.forEach { cells.add(it.toRoleCell()) }
    }
    AppMethodBeat.o(45350)
    return roleCells
}

fun BarrierPlayerInfo.toRoleCell(): RoleCell {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 10)
    if (result.isSupported) {
        return result.result as RoleCell
    }
    AppMethodBeat.i(45351)
    val cell = RoleCell(
        this.roleName.orEmpty(),
        this.roleIcon.orEmpty(),
        this.avatar.orEmpty(),
        this.uid.orEmpty(),
    )
    AppMethodBeat.o(45351)
    return cell
}

/**
 * A round counts as won only when its result is exactly "WIN", and the comparison is
 * case-sensitive. The constant sits on the left, so a null result simply gives false. A null or
 * empty list gives null.
 */
fun List<BarrierRound>?.toGameRoundCells(): List<GameRoundCell>? {
    val result = PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 11)
    if (result.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return result.result as List<GameRoundCell>?
    }
    AppMethodBeat.i(45352)
    if (this.isNullOrEmpty()) {
        AppMethodBeat.o(45352)
        return null
    }
    val roundCells = mutableListOf<GameRoundCell>().also { cells ->
        this.forEach { cells.add(GameRoundCell(it.name.orEmpty(), "WIN" == it.result, it.indexNum.intOrZero())) }
    }
    AppMethodBeat.o(45352)
    return roundCells
}

/**
 * Any character other than '0' to '9' falls back to the zero resource, so a multi-digit number has
 * to be mapped one character at a time.
 */
fun Char.toIconFontRes() = when (this) {
    '0' -> R.string.live_icfont_zero
    '1' -> R.string.live_icfont_one
    '2' -> R.string.live_icfont_two
    '3' -> R.string.live_icfont_three
    '4' -> R.string.live_icfont_four
    '5' -> R.string.live_icfont_five
    '6' -> R.string.live_icfont_six
    '7' -> R.string.live_icfont_seven
    '8' -> R.string.live_icfont_eight
    '9' -> R.string.live_icfont_nine
    else -> R.string.live_icfont_zero
}

/**
 * The Int must be a single digit: 12 or -1 both give the zero resource, not a two-digit result.
 */
fun Int.toIconFontRes() = when (this) {
    0 -> R.string.live_icfont_zero
    1 -> R.string.live_icfont_one
    2 -> R.string.live_icfont_two
    3 -> R.string.live_icfont_three
    4 -> R.string.live_icfont_four
    5 -> R.string.live_icfont_five
    6 -> R.string.live_icfont_six
    7 -> R.string.live_icfont_seven
    8 -> R.string.live_icfont_eight
    9 -> R.string.live_icfont_nine
    else -> R.string.live_icfont_zero
}

/**
 * Fills the receiver with left-side backgrounds keyed by remaining HP, from 0 up to the total. The
 * total comes from the shared BarrierPKDataSource.hp, or 1 when that is null.
 */
internal fun HashMap<Int, Int>.conductLeftBlood() {
    if (PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 12).isSupported) return
    AppMethodBeat.i(45353)

    val orDefault = BarrierPKDataSource.hp ?: 1
    // Only HP 1, 2 and 3 are handled, and any other value leaves the map untouched. Entries are
    // written but never removed. A map filled for HP 3 and then refilled for HP 1 therefore keeps
    // its old keys 2 and 3.
    when (orDefault) {
        1 -> {
            this[0] = R.drawable.live_barrier_one_hp_zero_bg
            this[1] = R.drawable.live_barrier_left_one_hp_one_bg
        }
        2 -> {
            this[0] = R.drawable.live_barrier_two_hp_zero_bg
            this[1] = R.drawable.live_barrier_left_two_hp_one_bg
            this[2] = R.drawable.live_barrier_left_two_hp_two_bg
        }
        3 -> {
            this[0] = R.drawable.live_barrier_left_three_hp_zero_bg
            this[1] = R.drawable.live_barrier_left_three_hp_one_bg
            this[2] = R.drawable.live_barrier_left_three_hp_two_bg
            this[3] = R.drawable.live_barrier_left_three_hp_three_bg
        }
    }
    AppMethodBeat.o(45353)
}

/**
 * Right-side counterpart of conductLeftBlood with the same HP rules. For HP 1 and 2, the zero-HP
 * key uses the same drawable as the left side.
 */
internal fun HashMap<Int, Int>.conductRightBlood() {
    if (PatchDispatcher.dispatch(arrayOf(this), null, true, 3941, 13).isSupported) return
    AppMethodBeat.i(45355)

    val orDefault = BarrierPKDataSource.hp ?: 1
    when (orDefault) {
        1 -> {
            this[0] = R.drawable.live_barrier_one_hp_zero_bg
            this[1] = R.drawable.live_barrier_right_one_hp_one_bg
        }
        2 -> {
            this[0] = R.drawable.live_barrier_two_hp_zero_bg
            this[1] = R.drawable.live_barrier_right_two_hp_one_bg
            this[2] = R.drawable.live_barrier_right_two_hp_two_bg
        }
        3 -> {
            this[0] = R.drawable.live_barrier_right_three_hp_zero_bg
            this[1] = R.drawable.live_barrier_right_three_hp_one_bg
            this[2] = R.drawable.live_barrier_right_three_hp_two_bg
            this[3] = R.drawable.live_barrier_right_three_hp_three_bg
        }
    }
    AppMethodBeat.o(45355)
}
