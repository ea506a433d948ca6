/*
 * Carries a recTrackInfo string, an optional LiveRoomInfo and a mutable moduleId, and writes them
 * to a Parcel in that order. The nested room object is preceded by an int flag, 1 when present and
 * 0 when null, so the reader knows whether to call LiveRoomInfo.CREATOR or leave the field null.
 * Parceling, equals, hashCode and toString first offer the call to PatchDispatcher and return its
 * result when supported. Otherwise the body runs between AppMethodBeat.i and .o calls sharing one
 * number, and each early return issues .o first so the two stay paired.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class HomeSimpleRoomInfo(
        val recTrackInfo: String?,
        val liveRoomInfoVO: LiveRoomInfo? = null,
        var moduleId: String = ""
): Parcelable {

    companion object CREATOR : Parcelable.Creator<HomeSimpleRoomInfo> {
        override fun createFromParcel(parcel: Parcel): HomeSimpleRoomInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6683, 0)
            if (result.isSupported) {
                return result.result as HomeSimpleRoomInfo
            }
            AppMethodBeat.i(7418)
            val createFromParcel = HomeSimpleRoomInfo(
                    parcel.readString(),
                    if (parcel.readInt() != 0) LiveRoomInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString()!!)
            AppMethodBeat.o(7418)
            return createFromParcel
        }

        override fun newArray(size: Int): Array<HomeSimpleRoomInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 6684, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(7472)
        if (this === other) {
            AppMethodBeat.o(7472)
            return true
        }

        if (other !is HomeSimpleRoomInfo) {
            AppMethodBeat.o(7472)
            return false
        }

        if (this.recTrackInfo != other.recTrackInfo || this.liveRoomInfoVO != other.liveRoomInfoVO || this.moduleId != other.moduleId) {
            AppMethodBeat.o(7472)
            return false
        }
        AppMethodBeat.o(7472)
        return true
    }

    override fun hashCode(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6684, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(7471)
        // moduleId is a var and takes part in the hash, so changing it after the object is placed
        // in a hash-based collection changes the bucket it belongs in.
        val hashCode = ((((recTrackInfo?.hashCode() ?: 0) * 31 + (liveRoomInfoVO?.hashCode() ?: 0)) * 31) + (moduleId?.hashCode()
                ?: 0))
        AppMethodBeat.o(7471)
        return hashCode
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6684, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(7469)
        val stringBuilder = StringBuilder("HomeSimpleRoomInfo(recTrackInfo=")
        stringBuilder.append(this.recTrackInfo)
        stringBuilder.append(", liveRoomInfoVO=")
        stringBuilder.append(this.liveRoomInfoVO)
        stringBuilder.append(", moduleId=")
        stringBuilder.append(this.moduleId)
        stringBuilder.append(")")
        val stringBuilder2 = stringBuilder.toString()
        AppMethodBeat.o(7469)
        return stringBuilder2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 6684, 5).isSupported) {
            return
        }
        AppMethodBeat.i(7476)
        parcel.writeString(this.recTrackInfo)
        parcel.writeInt(if (this.liveRoomInfoVO != null) 1 else 0)
        this.liveRoomInfoVO?.writeToParcel(parcel, 0)
        parcel.writeString(this.moduleId)
        AppMethodBeat.o(7476)
    }

}
