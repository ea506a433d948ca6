/*
 * Parcels a nullable visibility flag and a message, encoding the flag as one or two ints so null,
 * true and false all round-trip.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable

data class ConfirmVideoItem(
        var isVisible: Boolean?,
        var msg: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the nullable flag is present
        isVisible?.let {
            parcel.writeInt(1)
            // For example, false writes 1 then 0, while null writes only the single 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(msg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmVideoItem> = ConfirmVideoItem.Creator()
    }

    class Creator : Parcelable.Creator<ConfirmVideoItem> {
        override fun createFromParcel(parcel: Parcel): ConfirmVideoItem {
            // Reads the marker first and consumes a second int only when it is nonzero, keeping
            // the position aligned for msg.
            val isHangupVisible = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            return ConfirmVideoItem(isHangupVisible, parcel.readString())
        }

        override fun newArray(size: Int): Array<ConfirmVideoItem?> = arrayOfNulls(size)
    }

}
