/*
 * Defines MicOperationInfo, an immutable value holding a string resource, a label and a type code
 * that can be written to a Parcel, plus the functions that build the ordered operation list for a
 * seat. getOperations takes the user path for party rooms and the game path otherwise. The user
 * path splits on whether the seat's uid passes isLiveUser, and the guest path then splits on admin
 * flags read from LiveRepository. Type 10 is used both for the voice beautify entry and for the
 * BARRIER_PK blacklist entry, so MicOperationAdapter's red dot rule applies to both.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * equals, hashCode and toString are written out by hand but use the same three fields, so two
 * infos with equal values compare equal and hash the same.
 */
data class MicOperationInfo(val fontRes: Int, val operationName: String, val operationType: Int) :
    Parcelable {

    /**
     * The write order (int, string, int) must match the read order in createFromParcel, or the
     * fields will be read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val writeToParcel: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5945, 4)
        if (writeToParcel.isSupported) {
            return
        }
        AppMethodBeat.i(58167)
        parcel.writeInt(fontRes)
        parcel.writeString(operationName)
        parcel.writeInt(operationType)
        AppMethodBeat.o(58167)
    }

    override fun describeContents(): Int {
        // Returns 0 because the object holds no file descriptors or other special Parcel contents.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val equals: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 5945, 3)
        return if (equals.isSupported) {
            equals.result as Boolean
        } else {
            AppMethodBeat.i(58166)
            when {
                this === other -> {
                    AppMethodBeat.o(58166)
                    return true
                }
                other !is MicOperationInfo -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                // Fields are compared in declaration order, and the first mismatch returns false.
                fontRes != other.fontRes -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                operationName != other.operationName -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                operationType != other.operationType -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                else -> {
                    AppMethodBeat.o(58166)
                    return true
                }
            }
        }
    }

    override fun toString(): String {
        val toString: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5945, 1)
        return if (toString.isSupported) {
            toString.result as String
        } else {
            AppMethodBeat.i(58164)
            val data = "MicOperationInfo(fontRes=$fontRes, operationName=$operationName, operationType=$operationType)"
            AppMethodBeat.o(58164)
            data
        }
    }

    override fun hashCode(): Int {
        val hashCode: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5945, 2)
        if (hashCode.isSupported) {
            return hashCode.result as Int
        }
        AppMethodBeat.i(58165)
        // Example: with fontRes 1, name hash h and type 3, the result is 31*(31*1+h)+3 = 964+31h,
        // and Int overflow wraps silently.
        var result = fontRes
        result = 31 * result + operationName.hashCode()
        val data = 31 * result + operationType
        AppMethodBeat.o(58165)
        return data
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds the creator as a
     * static field.
     */
    companion object CREATOR : Parcelable.Creator<MicOperationInfo> {
        override fun createFromParcel(parcel: Parcel): MicOperationInfo {
            val createFromParcel: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5944, 0)
            return if (createFromParcel.isSupported) {
                createFromParcel.result as MicOperationInfo
            } else {
                AppMethodBeat.i(58160)
                // readString()!! holds because writeToParcel always writes the non-null
                // operationName at this position.
                val info = MicOperationInfo(parcel.readInt(), parcel.readString()!!, parcel.readInt())
                AppMethodBeat.o(58160)
                info
            }
        }

        override fun newArray(size: Int): Array<MicOperationInfo?> {
            // The array starts filled with nulls, as Parcelable.Creator expects.
            return arrayOfNulls(size)
        }
    }
}

/**
 * 获取麦位操作项列表
 *
 * @param info       用户信息
 * @param isParty    是否派对房
 * @param gameCode   游戏code
 * @return 操作项列表
 */
fun getOperations(info: SeatInfo?, isParty: Boolean, gameCode: String): MutableList<MicOperationInfo> {
    // When isParty is true, gameCode is ignored. Otherwise the seat goes to the game list.
    return if (isParty) getUserOperations(info) else getGameOperations(info, gameCode)
}

/**
 * 获取用户操作配置
 *
 * @param info  用户信息
 * @return 操作项列表
 */
fun getUserOperations(info: SeatInfo?): MutableList<MicOperationInfo> {
    // A null seat or user passes a null uid to isLiveUser.
    return if (isLiveUser(info?.user?.uid)) {
        getVoiceBeautifyOperations(info)
    } else {
        getGuestOperations(info)
    }
}

/**
 * 获取主播的操作配置
 *
 * @param info  用户信息
 * @return 操作项列表
 */
fun getVoiceBeautifyOperations(info: SeatInfo?): MutableList<MicOperationInfo> = ArrayList<MicOperationInfo>().apply {
    /** 声音美化 **/
    add(MicOperationInfo(R.string.live_volume_beautify, "声音美化", 10))
    /** 下麦 **/
    add(MicOperationInfo(R.string.live_below_mic, "下麦", 1))
    /** 闭麦or取消闭麦 **/
    if (info?.showMicState == 0) {
        // This list keys on the shown mic being open, and a missing seat counts as closed, so it offers
        // "取消闭麦".
        add(MicOperationInfo(R.string.live_shut_mic, "闭麦", 3))
    } else {
        add(MicOperationInfo(R.string.live_close_shut_mic, "取消闭麦", 4))
    }
    /** 查看资料 **/
    add(MicOperationInfo(R.string.live_look_information, "查看资料", 0))
}

/**
 * 获取嘉宾的操作配置
 *
 * @param info  用户信息
 * @return 操作项列表
 */
fun getGuestOperations(info: SeatInfo?): MutableList<MicOperationInfo> {
    // Admin rights come from the shared repository at build time, not from the seat, so a list
    // that was already built does not follow later role changes.
    val isSuperAdmin = LiveRepository.sharedInstance.isSuperAdmin()
    val isAdmin = LiveRepository.sharedInstance.isAdmin
    val isSuperAdminOrAdmin = isSuperAdmin || isAdmin
    val isGuestLiveUser = isLiveUser(info?.user?.uid)
    return ArrayList<MicOperationInfo>().apply {
        // The isLiveUser check comes first, so an admin viewing a seat that passes it gets this
        // shorter list, not the admin list.
        if (isGuestLiveUser) {
            /** 下麦 **/
            add(MicOperationInfo(R.string.live_below_mic, "下麦", 1))
            /** 闭麦or取消闭麦 **/
            if (info?.showMicState == 0) {
                add(MicOperationInfo(R.string.live_shut_mic, "闭麦", 3))
            } else {
                add(MicOperationInfo(R.string.live_close_shut_mic, "取消闭麦", 4))
            }
            /** 查看资料 **/
            add(MicOperationInfo(R.string.live_look_information, "查看资料", 0))
        } else if (isSuperAdminOrAdmin) {
            /** 下麦 **/
            if (isSuperAdmin) {
                // This entry reuses type 1, so handlers treat it the same as the other 下麦 entries.
                add(MicOperationInfo(R.string.live_below_mic, "抱下麦", 1))
            }
            /** 查看资料 **/
            add(MicOperationInfo(R.string.live_look_information, "查看资料", 0))
            /** 音量调节 **/
            add(MicOperationInfo(R.string.live_play_adjust_volume, "音量调节", 9))
            /** 闭麦or取消闭麦 **/
            if (info?.showMicState == 0) {
                add(MicOperationInfo(R.string.live_shut_mic, "闭麦", 3))
            } else {
                add(MicOperationInfo(R.string.live_close_shut_mic, "取消闭麦", 4))
            }
            /** 禁言 **/
            add(MicOperationInfo(R.string.live_banned_chat, "禁言", 5))
        }
    }
}

/**
 * 获取游戏房的操作配置
 *
 * @param info      用户信息
 * @param gameCode  游戏code
 * @return 操作项列表
 */
fun getGameOperations(info: SeatInfo?, gameCode: String): MutableList<MicOperationInfo> = ArrayList<MicOperationInfo>().apply {
    /** 查看资料 **/
    add(MicOperationInfo(R.string.live_look_information, "查看资料", 0))
    /** 音量调节 **/
    add(MicOperationInfo(R.string.live_play_adjust_volume, "音量调节", 9))
    /** 下麦 **/
    add(MicOperationInfo(R.string.live_below_mic, "抱下麦", 1))
    /** 闭麦or取消闭麦 **/
    if (info?.showMicState == 0) {
        // With showMicState 0 the list offers 闭麦 (type 3); any other value, or a null seat, offers
        // 取消闭麦 (type 4).
        add(MicOperationInfo(R.string.live_shut_mic, "闭麦", 3))
    } else {
        add(MicOperationInfo(R.string.live_close_shut_mic, "取消闭麦", 4))
    }
    /** 禁言 **/
    add(MicOperationInfo(R.string.live_banned_chat, "禁言", 5))
    /** 拉入黑名单 **/
    if (gameCode == "BARRIER_PK") {
        add(MicOperationInfo(R.string.live_pull_black, "连麦拉黑", 10))
    } else {
        add(MicOperationInfo(R.string.live_pull_black, "组队拉黑", 6))
    }
}
