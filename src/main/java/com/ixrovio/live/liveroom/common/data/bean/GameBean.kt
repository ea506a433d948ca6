/*
 * Pairs a required GameInfo with an optional GameRule and supports equality, hashing, printing and
 * Parcel transport. Each override first checks PatchDispatcher.dispatch and returns its result
 * when isSupported is set; otherwise the body runs between matching AppMethodBeat.i and
 * AppMethodBeat.o calls. Writing puts GameInfo's own parcel output first, then an Int flag, then
 * GameRule's output only when a rule exists. Reading walks the same sequence through each type's
 * CREATOR.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GameBean(
    var gameInfo: GameInfo,
    var gameRule: GameRule?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameBean> {
            override fun createFromParcel(parcel: Parcel): GameBean {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3115, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as GameBean
                }
                AppMethodBeat.i(21817)
                // GameInfo is read first with no marker because it is never null; the Int after it
                // says whether a GameRule follows.
                val gameBean = GameBean(
                    GameInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) {
                        GameRule.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
                AppMethodBeat.o(21817)
                return gameBean
            }

            override fun newArray(size: Int): Array<GameBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        AppMethodBeat.i(21832)
        AppMethodBeat.o(21832)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3116, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21841)
        if (this === other) {
            AppMethodBeat.o(21841)
            return true
        }
        if (other !is GameBean) {
            AppMethodBeat.o(21841)
            return false
        }
        if (gameInfo != other.gameInfo) {
            AppMethodBeat.o(21841)
            return false
        }
        if (gameRule != other.gameRule) {
            AppMethodBeat.o(21841)
            return false
        }

        AppMethodBeat.o(21841)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3116, 3).takeIf { it.isSupported }
            ?.let { return it.result as Int }
        AppMethodBeat.i(21839)
        var result = gameInfo.hashCode()
        // A null gameRule contributes 0, so in that case the hash is 31 times gameInfo's hash.
        result = 31 * result + (gameRule?.hashCode() ?: 0)
        AppMethodBeat.o(21839)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3116, 2).takeIf { it.isSupported }
            ?.let { return it.result as String }
        AppMethodBeat.i(21837)
        val string = "GameBean(gameInfo=$gameInfo, gameRule=$gameRule)"
        AppMethodBeat.o(21837)
        return string
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 3116, 5).takeIf { it.isSupported }
            ?.let { return }
        AppMethodBeat.i(21844)
        gameInfo.writeToParcel(parcel, 0)
        // Example: with gameRule null, only a 0 is written after gameInfo; otherwise a 1 is
        // written and then the rule's fields. createFromParcel relies on this marker to stay
        // aligned.
        gameRule.let {
            parcel.writeInt(if (it != null) 1 else 0)
            it?.writeToParcel(parcel, 0)
        }
        AppMethodBeat.o(21844)
    }
}
