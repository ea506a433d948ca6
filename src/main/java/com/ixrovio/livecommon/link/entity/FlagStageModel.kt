/*
 * Carries a stage number and a result string across Android Parcels. writeToParcel and the nested
 * Creator must agree on field order: a presence flag, then the stage int, then the string. So
 * stage=3 writes 1,3, and a null stage writes only 0 before the string.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *Description: entity
 */
data class FlagStageModel(val stage: Int? = 0, val result: String? = "") : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written and the paired i/o
        // calls below are skipped.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 6582, 4).isSupported) {
            return
        }

        AppMethodBeat.i(22008)
        parcel.run {
            stage?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(result)
        }
        AppMethodBeat.o(22008)
    }

    class Creator : Parcelable.Creator<FlagStageModel> {
        override fun createFromParcel(parcel: Parcel): FlagStageModel {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6581, 0)
            if (patchResult.isSupported) {
                return patchResult.result as FlagStageModel
            }

            AppMethodBeat.i(21999)
            // Arguments evaluate left to right, so the flag and stage are read before the string,
            // mirroring the write order.
            val model = FlagStageModel(if (parcel.readInt() != 0) parcel.readInt() else null, parcel.readString())
            AppMethodBeat.o(21999)
            return model
        }

        override fun newArray(size: Int): Array<FlagStageModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlagStageModel> = Creator()
    }
}
