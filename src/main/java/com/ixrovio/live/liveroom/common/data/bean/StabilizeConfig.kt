/*
 * Holds three optional integer settings, which its own doc calls a fault-tolerance configuration,
 * and carries them across Android Parcels. writeToParcel and Creator.createFromParcel must agree
 * on the layout: level, cpuRate, then encoderRate, each preceded by an int presence flag.
 * createFromParcel, writeToParcel, equals, hashCode and toString first pass their arguments to
 * PatchDispatcher.dispatch and return its result when isSupported is true. Otherwise they run
 * their own body between AppMethodBeat.i and AppMethodBeat.o calls that share one id.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 分开是容错机制配置
 */
data class StabilizeConfig(
    var level: Int?,

    var cpuRate: Int?,

    var encoderRate: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StabilizeConfig> = Creator()
    }

    class Creator : Parcelable.Creator<StabilizeConfig> {
        override fun createFromParcel(parcel: Parcel): StabilizeConfig {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3253, 0)
            if (patchResult.isSupported) {
                return patchResult.result as StabilizeConfig
            }
            AppMethodBeat.i(26117)
            // each nullable field is preceded by a presence flag
            val stabilizeConfig = StabilizeConfig(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
            AppMethodBeat.o(26117)
            return stabilizeConfig
        }

        override fun newArray(size: Int): Array<StabilizeConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3254, 4).isSupported) {
            return
        }
        AppMethodBeat.i(26138)
        // A null value writes a single 0, and a present value writes 1 followed by the value. For
        // example, level = 5 becomes [1, 5] and a null level becomes [0], so the reader must
        // consume the flag before deciding whether a value follows.
        level?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        cpuRate?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        encoderRate?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(26138)
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3254, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(26137)
        if (this === other) {
            // Every return path after AppMethodBeat.i repeats the matching o call, so each early
            // return here closes the pair itself.
            AppMethodBeat.o(26137)
            return true
        }
        if (other !is StabilizeConfig) {
            AppMethodBeat.o(26137)
            return false
        }
        // Kotlin == on Int? treats two nulls as equal and never treats null as equal to a number,
        // so null and 0 differ here.
        val result = level == other.level && cpuRate == other.cpuRate && encoderRate == other.encoderRate
        AppMethodBeat.o(26137)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3254, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(26135)
        // Nulls count as 0, so (null, null, null) and (0, 0, 0) both hash to 0 even though equals
        // tells them apart. For (1, 2, 3), the steps are 1, then 31*1+2 = 33, then 31*33+3 = 1026.
        var result = level ?: 0
        result = 31 * result + (cpuRate ?: 0)
        result = 31 * result + (encoderRate ?: 0)
        AppMethodBeat.o(26135)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3254, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(26133)
        var result: kotlin.String = "StabilizeConfig(level=${level}, cpuRate=${cpuRate}, encoderRate=${encoderRate})"
        AppMethodBeat.o(26133)
        return result
    }

}
