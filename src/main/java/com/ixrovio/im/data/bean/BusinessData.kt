/*
 * Carries four nullable identifier strings through a Parcel; the creator reads them in the order
 * writeToParcel writes them, and nulls survive the round trip.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable

data class BusinessData(var businessId: String?,
                        var businessCode: String?,
                        var templateId: String?,
                        var messageId: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format; reordering without changing the creator would swap
     * values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessId)
        parcel.writeString(businessCode)
        parcel.writeString(templateId)
        parcel.writeString(messageId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusinessData> = BusinessData.Creator()
    }

    class Creator : Parcelable.Creator<BusinessData> {
        override fun createFromParcel(parcel: Parcel): BusinessData {
            // Any field written as null reads back as null.
            return BusinessData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BusinessData?> = arrayOfNulls(size)
    }

}
