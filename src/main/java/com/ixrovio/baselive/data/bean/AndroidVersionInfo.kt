/*
 * Holds a require string and an optional list of filter strings, made Parcelable by hand.
 * writeToParcel writes the string, then a 0/1 presence flag for the list, then its size and each
 * entry. CREATOR reads these back in the same order, so the two methods must change together.
 */
package com.ixrovio.baselive.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *Description:版本信息
 */
class AndroidVersionInfo(val require: String?, val filter: ArrayList<String>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.require)
        val filter = this.filter
        if (filter != null) {
            dest.writeInt(1)
            dest.writeInt(filter.size)
            for (f in filter) {
                dest.writeString(f)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidVersionInfo> = object : Parcelable.Creator<AndroidVersionInfo> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): AndroidVersionInfo {
                val require = source.readString()
                // a non-zero flag means the filter list follows, prefixed by its size
                val filter = if (source.readInt() != 0) {
                    var size = source.readInt()
                    val list = ArrayList<String?>(size)
                    // Reads exactly size strings: with size 2 the loop runs for 2 and for 1, then
                    // stops at 0.
                    while (size != 0) {
                        list.add(source.readString())
                        size--
                    }
                    // Entries are read as nullable strings and the list is cast unchecked to
                    // ArrayList<String>, which is why the warning is suppressed.
                    list as ArrayList<String>
                } else {
                    null
                }
                return AndroidVersionInfo(require, filter)
            }

            override fun newArray(size: Int): Array<AndroidVersionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


}
