/*
 * Carries one round's result (two avatar strings, two scores, a stage number, a result string and
 * a next-stage flag) across Android Parcels. writeToParcel writes the seven fields in a fixed
 * order, and Creator.createFromParcel, reached through the static CREATOR, reads them back in that
 * same order through the private Parcel constructor. Each overridden method except
 * describeContents and newArray first calls PatchDispatcher.dispatch. If the result reports
 * isSupported, that result is returned and the local body is skipped. Otherwise the body runs
 * between AppMethodBeat.i and AppMethodBeat.o calls that use the same number on every exit path.
 */
package com.ixrovio.livecommon.link.dialog

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class FlagRoundResult(
        val myAnchorAvatar: String = "",
        val otherAnchorAvatar: String = "",
        val myScore: Int = 0,
        val otherScore: Int = 0,
        val stage: Int = 1,
        val myRoomResult: String = "",
        val hasNextStage: Boolean = true
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any mismatch shifts
     * every later value. The !! makes a null string in the parcel throw NullPointerException, and
     * any nonzero int becomes hasNextStage = true.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this,
                false, 6562, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(21900)
        parcel.writeString(myAnchorAvatar)
        parcel.writeString(otherAnchorAvatar)
        parcel.writeInt(myScore)
        parcel.writeInt(otherScore)
        parcel.writeInt(stage)
        parcel.writeString(myRoomResult)
        // The boolean is written as 1 or 0 because the constructor reads an int and treats nonzero
        // as true.
        parcel.writeInt(if (hasNextStage) 1 else 0)
        AppMethodBeat.o(21900)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checks the seven constructor fields in declaration order and returns false at the first
     * difference; strings compare by content.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this,
                false, 6562, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21899)
        if (this === other) {
            AppMethodBeat.o(21899)
            return true
        }
        if (other !is FlagRoundResult) {
            AppMethodBeat.o(21899)
            return false
        }

        if (myAnchorAvatar != other.myAnchorAvatar) {
            AppMethodBeat.o(21899)
            return false
        }
        if (otherAnchorAvatar != other.otherAnchorAvatar) {
            AppMethodBeat.o(21899)
            return false
        }
        if (myScore != other.myScore) {
            AppMethodBeat.o(21899)
            return false
        }
        if (otherScore != other.otherScore) {
            AppMethodBeat.o(21899)
            return false
        }
        if (stage != other.stage) {
            AppMethodBeat.o(21899)
            return false
        }
        if (myRoomResult != other.myRoomResult) {
            AppMethodBeat.o(21899)
            return false
        }
        if (hasNextStage != other.hasNextStage) {
            AppMethodBeat.o(21899)
            return false
        }

        AppMethodBeat.o(21899)
        return true
    }

    /**
     * Folds the fields with multiplier 31, wrapping on Int overflow. With all defaults, the empty
     * strings hash to 0, so the result stays 0 until stage makes it 1. myRoomResult then gives
     * 31*1+0=31, and hasNextStage=true gives 31*31+1=962.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this,
                false, 6562, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(21898)
        var result = myAnchorAvatar.hashCode()
        result = 31 * result + otherAnchorAvatar.hashCode()
        result = 31 * result + myScore
        result = 31 * result + otherScore
        result = 31 * result + stage
        result = 31 * result + myRoomResult.hashCode()
        result = 31 * result + if (hasNextStage) 1 else 0
        AppMethodBeat.o(21898)
        return result
    }

    /**
     * Lists every field as name=value in declaration order inside FlagRoundResult(...).
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this,
                false, 6562, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(21897)
        val sb = StringBuilder()
        sb.append("FlagRoundResult(")
        sb.append("myAnchorAvatar=").append(myAnchorAvatar)
        sb.append(", otherAnchorAvatar=").append(otherAnchorAvatar)
        sb.append(", myScore=").append(myScore)
        sb.append(", otherScore=").append(otherScore)
        sb.append(", stage=").append(stage)
        sb.append(", myRoomResult=").append(myRoomResult)
        sb.append(", hasNextStage=").append(hasNextStage)
        sb.append(")")
        val result = sb.toString()
        AppMethodBeat.o(21897)
        return result
    }

    class Creator : Parcelable.Creator<FlagRoundResult> {

        /**
         * The parcel must be positioned at data written by writeToParcel, because the private
         * constructor reads it positionally.
         */
        override fun createFromParcel(parcel: Parcel): FlagRoundResult {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this,
                    false, 6561, 0)
            if (patchResult.isSupported) {
                return patchResult.result as FlagRoundResult
            }
            AppMethodBeat.i(21892)
            val newInstance = FlagRoundResult(parcel)
            AppMethodBeat.o(21892)
            return newInstance
        }

        /**
         * Entries start out null, for callers that fill the array afterwards.
         */
        override fun newArray(size: Int): Array<FlagRoundResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FlagRoundResult>

        /**
         * A single Creator instance is made when the companion object is initialized.
         */
        init {
            AppMethodBeat.i(21901)
            CREATOR = Creator()
            AppMethodBeat.o(21901)

        }

    }
}
