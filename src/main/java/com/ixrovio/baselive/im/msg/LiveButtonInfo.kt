/*
 * Describes a button by its text, scheme and schemeType and moves it through an Android Parcel.
 * writeToParcel writes the three strings in that order, and Creator.createFromParcel reads them
 * back in the same order into the constructor. Any change to one order must be matched in the
 * other, or the fields come back swapped.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 按钮的信息：文案、跳转scheme及其类型
 */
class LiveButtonInfo(val text: String?, val scheme: String?, val schemeType:String?) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiveButtonInfo> = Creator()
    }
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveButtonInfo> {
        override fun newArray(size: Int): Array<LiveButtonInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): LiveButtonInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8353, 0)
            // When the dispatcher supports the call, its result is returned as-is and the parcel
            // is not read.
            if (result.isSupported) return result.result as LiveButtonInfo
            return LiveButtonInfo(parcel.readString(), parcel.readString(), parcel.readString())
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8354, 0).isSupported) return
        parcel.writeString(text)
        parcel.writeString(scheme)
        parcel.writeString(schemeType)
    }

}
