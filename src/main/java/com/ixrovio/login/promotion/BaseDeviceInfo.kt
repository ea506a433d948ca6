/*
 * Holds the device identifiers and market channel shared by the request classes, and flattens
 * these five nullable strings into a Parcel in declaration order. The CREATOR reads them back in
 * that same order, so the writer and reader must change together. Both methods first call
 * PatchDispatcher and skip the AppMethodBeat bracket when it handles the call.
 */
package com.ixrovio.login.promotion

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

open class BaseDeviceInfo(
        var imei: String? = null,
        var oaId: String? = null,
        var androidId: String? = null,
        /**设备mac地址*/
        var mac: String? = null,
        /**渠道*/
        var market: String? = null
) : Parcelable {
    /**
     * Reports no special contents, and the request subclasses inherit this value.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 2046, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30929)
        parcel.writeString(imei)
        parcel.writeString(oaId)
        parcel.writeString(androidId)
        parcel.writeString(mac)
        parcel.writeString(market)
        AppMethodBeat.o(30929)
    }

    companion object CREATOR : Parcelable.Creator<BaseDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): BaseDeviceInfo? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2045, 0)
            if (result.isSupported) {
                return (result.result as BaseDeviceInfo?)
            }
            AppMethodBeat.i(30914)
            // Each readString maps to a constructor parameter by position, from imei first to
            // market last.
            return BaseDeviceInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()).also {
                AppMethodBeat.o(30914)
            }
        }

        override fun newArray(size: Int): Array<BaseDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
