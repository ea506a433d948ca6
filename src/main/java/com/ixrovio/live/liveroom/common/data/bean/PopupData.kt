/*
 * Holds a popup's title and content, both nullable, and writes and reads them through a Parcel in
 * that fixed order. As a plain class it keeps identity-based equals and hashCode.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 通用弹窗数据
 */
class PopupData(
    var title:String?,
    var content:String?
):Parcelable{

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<PopupData>{
            // Reads title and then content, mirroring writeToParcel. When PatchDispatcher reports
            // support, its result is returned instead.
            override fun createFromParcel(parcel: Parcel): PopupData {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3209, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as PopupData
                }
                AppMethodBeat.i(24534);
                var result = PopupData(parcel.readString(),parcel.readString())
                AppMethodBeat.o(24534);
                return result;
            }

            override fun newArray(size: Int): Array<PopupData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The flags argument is never read by the body; it is only handed to PatchDispatcher.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3210, 0).isSupported) {
            return
        }
        AppMethodBeat.i(24563);
        parcel.writeString(title)
        parcel.writeString(content)
        AppMethodBeat.o(24563);
    }

    /**
     * 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
