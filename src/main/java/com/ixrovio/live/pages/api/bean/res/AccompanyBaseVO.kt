/*
 * Three nullable display strings, made Parcelable by hand so the object can travel in a Bundle or
 * Intent.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

data class AccompanyBaseVO(val dotsColor: String?, val desc: String?, val descColor: String?) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order; any new field must go at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dotsColor)
        parcel.writeString(desc)
        parcel.writeString(descColor)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccompanyBaseVO> {
            override fun createFromParcel(parcel: Parcel) =
                    AccompanyBaseVO(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<AccompanyBaseVO?> = arrayOfNulls(size)
        }
    }
}
