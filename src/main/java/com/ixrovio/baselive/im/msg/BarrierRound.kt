/*
 * Describes one round with an optional name, position number and result string, and carries it
 * across Parcels. Equality, hashing and toString all cover the three fields. writeToParcel and
 * Creator.createFromParcel share one field order: the name string, then a presence flag for
 * indexNum followed by its value, then the result string. Each overridden method lets
 * PatchDispatcher.dispatch supply the answer when it reports isSupported. Otherwise the body runs
 * between AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * The defaults are "", 1 and "", but every field is nullable, and a null that comes through the
 * Parcel stays null instead of restoring the default.
 */
data class BarrierRound constructor(val name: String? = "", val indexNum: Int? = 1, val result: String? = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8169, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(10455)
        // The same object is equal at once; otherwise all three fields must match, with a null
        // equal only to another null.
        if (this !== other) {
            if (other !is BarrierRound) {
                AppMethodBeat.o(10455)
                return false
            }
            val barrierRound: BarrierRound = other
            if (this.name != barrierRound.name || this.indexNum != barrierRound.indexNum || this.result != barrierRound.result) {
                AppMethodBeat.o(10455)
                return false
            }
        }
        AppMethodBeat.o(10455)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8169, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(10454)
        val hashCode = if(this.name != null) this.name.hashCode() else 0
        val indexNum = this.indexNum
        // Worked with the defaults: name "" hashes to 0, indexNum 1 gives 0 * 31 + 1 = 1, and an
        // empty result gives 1 * 31 + 0 = 31.
        val hashCode2 = (hashCode * 31) + if (indexNum != null) indexNum.hashCode() else 0
        val resultValue = this.result
        val hashCode3 = hashCode2 * 31 + if(resultValue != null) resultValue.hashCode() else 0
        AppMethodBeat.o(10454)
        return hashCode3
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8169, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(10453)
        val sb = StringBuilder()
        sb.append("BarrierRound(name=")
        sb.append(this.name)
        sb.append(", indexNum=")
        sb.append(this.indexNum)
        sb.append(", result=")
        sb.append(this.result)
        sb.append(")")
        val sb2 = sb.toString()
        AppMethodBeat.o(10453)
        return sb2
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 8169, 4).isSupported) {
            return
        }
        AppMethodBeat.i(10456)
        parcel.writeString(this.name)
        val num = this.indexNum;
        // A null indexNum writes only the flag 0; for example indexNum 3 writes 1 and then 3.
        if (!(num == null)) {
            parcel.writeInt(1)
            parcel.writeInt(num.toInt())
        } else {
            parcel.writeInt(0)
        }
        // result follows the indexNum block, so a reader must consume the flag and any value
        // before it reads this string.
        parcel.writeString(this.result)
        AppMethodBeat.o(10456)
    }

    class Creator : Parcelable.Creator<BarrierRound> {
        override fun newArray(size: Int): Array<BarrierRound?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): BarrierRound {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8168, 0)
            if (patchResult.isSupported) {
                return patchResult.result as BarrierRound
            }
            AppMethodBeat.i(10411)
            // Kotlin evaluates arguments left to right, so the reads happen in the writer's order:
            // name, flag, optional value, then result.
            val barrierRound = BarrierRound(parcel.readString(), if (parcel.readInt() != 0) Integer.valueOf(parcel.readInt()) else null, parcel.readString())
            AppMethodBeat.o(10411)
            return barrierRound
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarrierRound>

        init {
            AppMethodBeat.i(10457)
            CREATOR = BarrierRound.Creator()
            AppMethodBeat.o(10457)
        }
    }
}
