/*
 * Carries the current and previous open times plus the user and device IDs of an app-open report
 * on top of BaseDeviceInfo, and flattens them into a Parcel. The two longs come first, then the
 * two nullable strings. createFromParcel must read them in that same order. Both methods first
 * call PatchDispatcher.
 */
package com.ixrovio.login.promotion

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class OpenDeviceInfoRequest(
    /**  本次打开时间 */
    var openTime: Long,
    /**  上次打开时间 */
    var lastOpenTime: Long,
    /**  Uid */
    var uid: String? = null,
    var deviceId: String? = ""
) : BaseDeviceInfo(), Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 2049, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30955)
        parcel.writeLong(openTime)
        parcel.writeLong(lastOpenTime)
        parcel.writeString(uid)
        parcel.writeString(deviceId)
        AppMethodBeat.o(30955)
    }

    companion object CREATOR : Parcelable.Creator<OpenDeviceInfoRequest> {
        override fun createFromParcel(parcel: Parcel): OpenDeviceInfoRequest? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2048, 0)
            if (result.isSupported) {
                return (result.result as OpenDeviceInfoRequest?)
            }
            AppMethodBeat.i(30941)
            // deviceId defaults to an empty string, but a null in the parcel is read back as null,
            // not as that default.
            return OpenDeviceInfoRequest(parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString()).also {
                AppMethodBeat.o(30941)
            }
        }

        override fun newArray(size: Int): Array<OpenDeviceInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
