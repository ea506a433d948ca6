/*
 * Holds rtc and cdn settings and two pairs of user ids as ten nullable strings, and moves them
 * through a Parcel. createFromParcel reads the strings in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both methods together.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * otherUid and rtcOtherUserId default to "" only for Kotlin callers that omit them; the other
 * eight must always be given.
 */
class RTCInfo(
    var rtcSupplier: String?,
    var rtcRoomId: String?,
    var rtcRoomToken: String?,
    var rtcUserId: String?,
    var rtcAppId: String?,
    var cdnAppId: String?,
    var cdnBizId: String?,
    var uid: String?,
    var otherUid: String? = "",
    var rtcOtherUserId: String? = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RTCInfo> {
            override fun createFromParcel(parcel: Parcel): RTCInfo {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3211, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as RTCInfo
                }
                AppMethodBeat.i(24581);
                // All ten arguments are passed, so the defaults never apply here. A null written
                // for otherUid comes back as null, not "".
                val rtcInfo = RTCInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
                AppMethodBeat.o(24581);
                return rtcInfo;
            }

            override fun newArray(size: Int): Array<RTCInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No presence flags are needed, because writeString records a null itself and the reader only
     * needs the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3212, 0).isSupported) {
            return
        }
        AppMethodBeat.i(24622);
        parcel.writeString(rtcSupplier)
        parcel.writeString(rtcRoomId)
        parcel.writeString(rtcRoomToken)
        parcel.writeString(rtcUserId)
        parcel.writeString(rtcAppId)
        parcel.writeString(cdnAppId)
        parcel.writeString(cdnBizId)
        parcel.writeString(uid)
        parcel.writeString(otherUid)
        parcel.writeString(rtcOtherUserId)
        AppMethodBeat.o(24622);
    }

}
