/*
 * Holds six strings for a fans medal and carries them between Android components as a Parcelable,
 * with equality, hashing and text form written out by hand. Every method except describeContents
 * and newArray first calls PatchDispatcher.dispatch with its arguments. When the returned result
 * isSupported, the method returns that result and skips its own body. Otherwise the body runs
 * between AppMethodBeat.i and AppMethodBeat.o calls carrying the same number, and every return
 * path makes the closing o call. writeToParcel and Creator.createFromParcel must agree on field
 * order, because the parcel stores the strings by position with no names.
 */
package com.ixrovio.baselive.user.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class FansMaterialBean(var medalCode: String, var medalTitle: String,
                            var icon: String, var label1x: String,
                            var label2x: String, var label3x: String) : Parcelable {

    /**
     * Writes the six strings in constructor order. createFromParcel reads them back by position,
     * so adding, removing or reordering a field here must be mirrored there, or values shift into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8754, 10)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(26193)
        parcel.writeString(medalCode)
        parcel.writeString(medalTitle)
        parcel.writeString(icon)
        parcel.writeString(label1x)
        parcel.writeString(label2x)
        parcel.writeString(label3x)
        AppMethodBeat.o(26193)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a bean from a parcel written by writeToParcel. Each readString()!! throws if its
     * slot holds null, so all six strings must have been written in the same order.
     */
    class Creator : Parcelable.Creator<FansMaterialBean> {
        override fun createFromParcel(parcel: Parcel): FansMaterialBean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8753, 0)
            if (patchResult.isSupported) {
                return patchResult.result as FansMaterialBean
            }
            AppMethodBeat.i(26159)
            val bean = FansMaterialBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
            AppMethodBeat.o(26159)
            return bean
        }

        override fun newArray(size: Int): Array<FansMaterialBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FansMaterialBean>

        init {
            AppMethodBeat.i(26194)
            CREATOR = Creator()
            AppMethodBeat.o(26194)
        }
    }

    /**
     * Checks identity first, then type, then compares the six fields in declaration order and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8754, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(26192)
        if (this === other) {
            AppMethodBeat.o(26192)
            return true
        }
        if (other !is FansMaterialBean) {
            AppMethodBeat.o(26192)
            return false
        }

        if (medalCode != other.medalCode) {
            AppMethodBeat.o(26192)
            return false
        }
        if (medalTitle != other.medalTitle) {
            AppMethodBeat.o(26192)
            return false
        }
        if (icon != other.icon) {
            AppMethodBeat.o(26192)
            return false
        }
        if (label1x != other.label1x) {
            AppMethodBeat.o(26192)
            return false
        }
        if (label2x != other.label2x) {
            AppMethodBeat.o(26192)
            return false
        }
        if (label3x != other.label3x) {
            AppMethodBeat.o(26192)
            return false
        }
        AppMethodBeat.o(26192)
        return true
    }

    /**
     * Folds the six field hashes with multiplier 31 and lets Int overflow wrap, so beans that are
     * equal under equals get the same hash. For example, if medalCode hashes to 1 and the other
     * five hash to 0, the result is 31^5 = 28629151.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8754, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(26191)
        var result = medalCode.hashCode()
        result = 31 * result + medalTitle.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + label1x.hashCode()
        result = 31 * result + label2x.hashCode()
        result = 31 * result + label3x.hashCode()
        AppMethodBeat.o(26191)
        return result
    }

    /**
     * Produces text such as FansMaterialBean(medalCode=a, medalTitle=b, icon=c, label1x=d,
     * label2x=e, label3x=f), listing the fields in constructor order.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8754, 7)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(26190)
        var sb = StringBuilder()
        sb.append("FansMaterialBean(")
        sb.append("medalCode=${medalCode}, ")
        sb.append("medalTitle=${medalTitle}, ")
        sb.append("icon=${icon}, ")
        sb.append("label1x=${label1x}, ")
        sb.append("label2x=${label2x}, ")
        sb.append("label3x=${label3x}")
        sb.append(")")
        AppMethodBeat.o(26190)
        return sb.toString()
    }
}
