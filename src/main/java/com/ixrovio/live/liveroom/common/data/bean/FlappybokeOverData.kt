/*
 * Describes the end of one game session as isAnchor, income and gameId, and supports equality,
 * hashing, printing and Parcel transport. Every override first calls PatchDispatcher.dispatch and,
 * when the result reports isSupported, returns that result instead of running its own body.
 * Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that carry the same
 * number on every return path. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order and types.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class FlappybokeOverData(

    val isAnchor: Boolean,

    val income: Int,

    val gameId: String,

    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlappybokeOverData> {
            // Reads in the order writeToParcel writes: an Int for isAnchor, an Int for income,
            // then the gameId string; readString()!! throws if that slot holds null.
            override fun createFromParcel(parcel: Parcel): FlappybokeOverData {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3109, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as FlappybokeOverData
                }
                AppMethodBeat.i(21733)
                // The Boolean travels as an Int, so a written 1 reads back as true and 0 as false;
                // any nonzero value also counts as true.
                val flappybokeOverData = FlappybokeOverData(
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!
                )
                AppMethodBeat.o(21733)
                return flappybokeOverData
            }

            override fun newArray(size: Int): Array<FlappybokeOverData?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        AppMethodBeat.i(21734)
        AppMethodBeat.o(21734)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3110, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21741)
        if (this === other) {
            AppMethodBeat.o(21741)
            return true
        }
        if (other !is FlappybokeOverData) {
            AppMethodBeat.o(21741)
            return false
        }
        if (isAnchor != other.isAnchor) {
            AppMethodBeat.o(21741)
            return false
        }
        if (income != other.income) {
            AppMethodBeat.o(21741)
            return false
        }
        if (gameId != other.gameId) {
            AppMethodBeat.o(21741)
            return false
        }

        AppMethodBeat.o(21741)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3110, 2).takeIf { it.isSupported }
            ?.let { return it.result as Int }
        AppMethodBeat.i(21740)
        // Example: isAnchor true and income 5 give 31 * (31 * 1 + 5) = 1116, plus gameId's hash;
        // Int overflow simply wraps.
        var result = if (isAnchor) 1 else 0
        result = 31 * result + income
        result = 31 * result + gameId.hashCode()
        AppMethodBeat.o(21740)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3110, 1).takeIf { it.isSupported }
            ?.let { return it.result as String }
        AppMethodBeat.i(21739)
        val string =
            "FlappybokeOverData(isAnchor=$isAnchor, income=$income, gameId=$gameId)"
        AppMethodBeat.o(21739)
        return string
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 3110, 4)
            .takeIf { it.isSupported }
            ?.let { return }
        AppMethodBeat.i(21742)
        // The field order here is the wire format that createFromParcel reads back, so reordering
        // only one side corrupts every value after it.
        parcel.writeInt(if (isAnchor) 1 else 0)
        parcel.writeInt(income)
        parcel.writeString(gameId)
        AppMethodBeat.o(21742)
    }
}
