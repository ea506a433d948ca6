/*
 * Carries a guest's game entry (apply, game and record ids, scene, creation time and an optional
 * status) across Android Parcel boundaries. writeToParcel and CREATOR.createFromParcel must handle
 * the six fields in the same order, with status framed by a presence flag. equals, hashCode and
 * toString are written out over the same six fields, so they agree with one another. Each override
 * first asks PatchDispatcher and returns its result when it reports support; otherwise it runs its
 * body between paired AppMethodBeat calls.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 嘉宾身份的游戏信息
 */
data class PlayerGameInfoVO(
    var gameApplyId: String? = "",
    var sonaGameId: String? = "",
    var gameRecordId: String? = "",
    var scene: String? = "",
    var createTime: String? = "0",
    var status: Int? = null,
) : Parcelable {

    companion object {
        /**
         * Exposes CREATOR as a static field on the class, which is where the Parcelable mechanism
         * looks it up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerGameInfoVO> {
            override fun createFromParcel(parcel: Parcel): PlayerGameInfoVO {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3207, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as PlayerGameInfoVO
                }
                AppMethodBeat.i(24491);
                // Arguments are passed by position, so a null from readString replaces the "" and
                // "0" defaults. The last argument reads the presence flag: 0 gives null with no
                // further read, and any other value leads to reading status. For example, the
                // stream 1, 5 gives status 5.
                var result = PlayerGameInfoVO(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() })
                AppMethodBeat.o(24491);
                return result;
            }

            override fun newArray(size: Int): Array<PlayerGameInfoVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3208, 4).isSupported) {
            return
        }
        AppMethodBeat.i(24513);
        parcel.writeString(gameApplyId)
        parcel.writeString(sonaGameId)
        parcel.writeString(gameRecordId)
        parcel.writeString(scene)
        parcel.writeString(createTime)
        // Status is written as a flag and then a value so that null can round-trip. Status 5
        // writes 1, 5, while null writes only 0.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(24513);
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3208, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(24512);
        // Identical references skip the field checks and return true.
        if (this !== other) {
            if (other !is PlayerGameInfoVO) {
                AppMethodBeat.o(24512);
                return false
            }

            if (gameApplyId != other.gameApplyId
                || sonaGameId != other.sonaGameId
                || gameRecordId != other.gameRecordId
                || scene != other.scene
                || createTime != other.createTime
                || status != other.status
            ) {
                AppMethodBeat.o(24512);
                return false
            }
        }

        AppMethodBeat.o(24512);
        return true
    }

    /**
     * Folds the six field hashes with multiplier 31 in equals order. Kotlin's hashCode on null
     * gives 0, so null fields hash safely.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3208, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(24511);
        var result = gameApplyId.hashCode()
        result = 31 * result + sonaGameId.hashCode()
        result = 31 * result + gameRecordId.hashCode()
        result = 31 * result + scene.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + status.hashCode()

        AppMethodBeat.o(24511);
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3208, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(24510);
        var toString = "PlayerGameInfoVO(gameApplyId=$gameApplyId, sonaGameId=$sonaGameId, gameRecordId=$gameRecordId, scene=$scene, createTime=$createTime, status=$status)"

        AppMethodBeat.o(24510);
        return toString
    }
}
