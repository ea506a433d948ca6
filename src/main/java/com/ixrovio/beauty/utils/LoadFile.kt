/*
 * Parcelable data holder for three nullable md5 and url string pairs, labelled 32, 64 and OS, so
 * they can be passed through Android parcels.
 */
package com.ixrovio.beauty.utils

import android.os.Parcel
import android.os.Parcelable

data class LoadFile(
        var md5From32: String?,
        var urlFrom32: String?,
        var md5From64: String?,
        var urlFrom64: String?,
        var md5FromOS: String?,
        var urlFromOS: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The six fields are written in a fixed order, and createFromParcel reads them back in that
     * same order. Adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(md5From32)
        parcel.writeString(urlFrom32)
        parcel.writeString(md5From64)
        parcel.writeString(urlFrom64)
        parcel.writeString(md5FromOS)
        parcel.writeString(urlFromOS)
    }

    companion object CREATOR : Parcelable.Creator<LoadFile> {
        override fun createFromParcel(parcel: Parcel): LoadFile {
            return LoadFile(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LoadFile?> {
            return arrayOfNulls(size)
        }
    }
}
