/*
 * Carries the state of a play session, made of a list of host uids, a scene and a creation time,
 * all as strings, and lets it cross Android parcels. writeToParcel writes the list, then scene,
 * then createTime, and createFromParcel reads them back in exactly that order, so the two must
 * change together. equals and hashCode cover the same three fields. Patch dispatch and the
 * AppMethodBeat i/o bracketing follow the same pattern as in GameRule, with every early return
 * closing its o call first.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述:玩法状态
 */
data class GameStateInfoVO(
        var uidList: List<String> = listOf(),// 主持uid
        var scene: String? = "",// 玩法场景,参考GameScene
        var createTime: String? = "0"// 创建时间
) : Parcelable {
    init {
        AppMethodBeat.i(22036)
        AppMethodBeat.o(22036)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3126, 5).isSupported) {
            return
        }
        AppMethodBeat.i(22045)
        parcel.writeStringList(uidList)
        parcel.writeString(scene)
        parcel.writeString(createTime)
        AppMethodBeat.o(22045)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3126, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(22042)
        val result = "GameStateInfoVO(uidList=$uidList, scene=$scene, createTime=$createTime)"
        AppMethodBeat.o(22042)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3126, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(22043)
        // The three fields are folded with multiplier 31, and nulls count as 0. A default instance
        // gives 1 for the empty list, 0 for "" and 48 for "0", so the result is (1*31+0)*31+48 =
        // 1009.
        val result = (uidList.hashCode().times(31) + (scene?.hashCode() ?: 0)).times(31) + (createTime?.hashCode()
                ?: 0)
        AppMethodBeat.o(22043)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3126, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(22044)
        if (this === other) {
            AppMethodBeat.o(22044)
            return true
        }
        if (other !is GameStateInfoVO) {
            AppMethodBeat.o(22044)
            return false
        }

        // List equality compares elements in order, so the same uids in a different order make two
        // instances unequal.
        if (uidList != other.uidList) {
            AppMethodBeat.o(22044)
            return false
        }
        if (scene != other.scene) {
            AppMethodBeat.o(22044)
            return false
        }
        if (createTime != other.createTime) {
            AppMethodBeat.o(22044)
            return false
        }

        AppMethodBeat.o(22044)
        return true
    }

    companion object CREATOR : Parcelable.Creator<GameStateInfoVO> {
        override fun createFromParcel(parcel: Parcel): GameStateInfoVO {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3125, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GameStateInfoVO
            }
            AppMethodBeat.i(22001)
            // createStringArrayList can return null, which is replaced by an empty list because
            // uidList is non-null. scene and createTime stay null if they were written as null.
            // The defaults "" and "0" therefore apply only when a caller omits constructor
            // arguments, not after a round trip of null values.
            val result = GameStateInfoVO(
                    parcel.createStringArrayList() ?: listOf(),
                    parcel.readString(),
                    parcel.readString())
            AppMethodBeat.o(22001)
            return result
        }

        override fun newArray(size: Int): Array<GameStateInfoVO?> {
            return arrayOfNulls(size)
        }
    }
}
