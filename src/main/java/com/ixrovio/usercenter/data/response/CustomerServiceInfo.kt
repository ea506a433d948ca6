/*
 * Carries a scheme and a type across Android parcels by writing both strings in field order and
 * reading them back in the same order through the nested Creator, which the CREATOR field exposes.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable

data class CustomerServiceInfo(var scheme : String?, var type : String?) :Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let{
            it.writeString(scheme)
            it.writeString(type)
        }
    }

    class Creator : Parcelable.Creator<CustomerServiceInfo> {
        /**
         * Either string may be null, and the reader must read scheme before type or the two values
         * swap.
         */
        override fun createFromParcel(parcel: Parcel) = CustomerServiceInfo(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<CustomerServiceInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerServiceInfo> = Creator()
    }

}
