/*
 * Wraps an optional AndroidVersionInfo so it can travel in a Parcel, writing a 1/0 presence flag
 * and then, if present, the nested object's own parcel data.
 */
package com.ixrovio.baselive.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述：Android 版本信息
 */
class SdkVersionInfo(val android: AndroidVersionInfo?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8069, 0).isSupported) return
        AppMethodBeat.i(7144)
        android?.also {
            parcel.writeInt(1)
            // The nested object writes itself inline with flags 0; the reader hands the same
            // position to AndroidVersionInfo.CREATOR, so both sides must agree on its layout.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(7144)
    }

    class Creator : Parcelable.Creator<SdkVersionInfo> {

        override fun createFromParcel(parcel: Parcel): SdkVersionInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8068, 0)
            // A supported dispatch result replaces the decoded object entirely, and nothing is
            // read from the parcel.
            if (patchResult.isSupported) return patchResult.result as SdkVersionInfo
            AppMethodBeat.i(7128)
            val updateVersionInfo = SdkVersionInfo(
                if (parcel.readInt() != 0) AndroidVersionInfo.CREATOR.createFromParcel(parcel) else null
            )
            AppMethodBeat.o(7128)
            return updateVersionInfo
        }

        override fun newArray(size: Int) = arrayOfNulls<SdkVersionInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SdkVersionInfo> = Creator()
    }
}
