/*
 * Carries two optional lists of seat strings, one for this room and one for the other room,
 * through an Android Parcel. writeToParcel writes myRoomSeat and then otherRoomSeat, and the
 * Parcel constructor reads them back in that order. CREATOR builds instances through that
 * constructor, and both paths return early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class LinkBarrierInfo(
        var myRoomSeat: List<String>? = null,
        var otherRoomSeat: List<String>? = null
) : Parcelable {
    /**
     * createStringArrayList returns null where a null list was written, so both fields can come
     * back null, and any list that is read is an ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8337, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15235)
        parcel.writeStringList(myRoomSeat)
        parcel.writeStringList(otherRoomSeat)
        AppMethodBeat.o(15235)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkBarrierInfo> {
        override fun createFromParcel(parcel: Parcel): LinkBarrierInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8336, 0)
            if (result.isSupported) {
                return result.result as LinkBarrierInfo
            }
            AppMethodBeat.i(15169)
            val linkBarrierInfo = LinkBarrierInfo(parcel)
            AppMethodBeat.o(15169)
            return linkBarrierInfo
        }

        override fun newArray(size: Int): Array<LinkBarrierInfo?> {
            return arrayOfNulls(size)
        }
    }
}
