/*
 * Makes an optional DisplayInfo and HighlightInfo pair Parcelable. Each value is written as an int
 * flag, 1 or 0, followed by its own data only when present. createFromParcel reads flags and
 * values back in the same order, display first, so both sides must change together.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

class CommonContentMessage(val display: DisplayInfo?, val highlight: HighlightInfo?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonContentMessage> {
            override fun createFromParcel(source: Parcel): CommonContentMessage {
                val display = if (source.readInt() != 0) DisplayInfo.CREATOR.createFromParcel(
                    source
                ) else null
                val highlight = if (source.readInt() != 0) HighlightInfo.CREATOR.createFromParcel(
                    source
                ) else null
                return CommonContentMessage(display, highlight)
            }

            override fun newArray(size: Int) = arrayOfNulls<CommonContentMessage>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The elvis branch runs only when display is null, because the let block yields Unit,
        // which is never null.
        display?.let { d ->
            dest.writeInt(1)
            d.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
        highlight?.let { h ->
            dest.writeInt(1)
            h.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }
}
