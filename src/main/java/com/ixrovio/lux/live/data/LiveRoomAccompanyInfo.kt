/*
 * Holds three nullable strings, dotsColor, desc and descColor, and round-trips them through an
 * Android Parcel in that order. The reader in CREATOR and writeToParcel must keep the same
 * sequence, since Parcel stores no field names and a swap would silently exchange values.
 * Parceling, equals, hashCode and toString first consult PatchDispatcher and return its result
 * when supported. Otherwise they run between paired AppMethodBeat.i and .o calls.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class LiveRoomAccompanyInfo(
        val dotsColor: String?,
        val desc: String?,
        val descColor: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LiveRoomAccompanyInfo> {

        override fun createFromParcel(parcel: Parcel): LiveRoomAccompanyInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6687, 0)
            if (result.isSupported) {
                return result.result as LiveRoomAccompanyInfo
            }
            AppMethodBeat.i(7537)
            // Kotlin evaluates arguments left to right, so the three reads land in dotsColor, desc
            // and descColor in the order writeToParcel wrote them.
            val createFromParcel = LiveRoomAccompanyInfo(parcel.readString(), parcel.readString(), parcel.readString())
            AppMethodBeat.o(7537)
            return createFromParcel
        }

        override fun newArray(size: Int): Array<LiveRoomAccompanyInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 6688, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Every exit below calls AppMethodBeat.o with the same number before returning, keeping it
        // paired with this .i.
        AppMethodBeat.i(7548)
        if (this === other) {
            AppMethodBeat.o(7548)
            return true
        }

        if (other !is LiveRoomAccompanyInfo) {
            AppMethodBeat.o(7548)
            return false
        }

        if (this.dotsColor != other.dotsColor
                || this.desc != other.desc
                || this.descColor != other.descColor) {
            AppMethodBeat.o(7548)
            return false
        }
        AppMethodBeat.o(7548)
        return true
    }

    override fun hashCode(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6688, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(7547)
        // Equivalent to dotsColor * 961 + desc * 31 + descColor, with null counting as 0: a
        // dotsColor hashing to 2 with the other two null gives 1922.
        val hashCode = (((dotsColor?.hashCode() ?: 0) * 31 + (desc?.hashCode() ?: 0)) * 31) + (descColor?.hashCode()
                ?: 0)
        AppMethodBeat.o(7547)
        return hashCode
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6688, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(7546)
        val stringBuilder = StringBuilder("LiveRoomAccompanyInfo(dotsColor=")
        stringBuilder.append(this.dotsColor)
        stringBuilder.append(", desc=")
        stringBuilder.append(this.desc)
        stringBuilder.append(", descColor=")
        stringBuilder.append(this.descColor)
        stringBuilder.append(")")
        val stringBuilder2 = stringBuilder.toString()
        AppMethodBeat.o(7546)
        return stringBuilder2
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the flattened form contains no special objects such as file
        // descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 6688, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7549)
        parcel.writeString(this.dotsColor)
        parcel.writeString(this.desc)
        parcel.writeString(this.descColor)
        AppMethodBeat.o(7549)
    }
}
