/*
 * Activity entry with type, image, link and two layout floats, made Parcelable by hand.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

data class ActiveInfo(var type: Int, var activityImage: String, var activityUrl: String, var aspectRatio: Float,
                      var yOffset: Float):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order int, string, string, float, float must match what createFromParcel reads. Changing
     * the order on one side alone misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(activityImage)
        parcel.writeString(activityUrl)
        parcel.writeFloat(aspectRatio)
        parcel.writeFloat(yOffset)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActiveInfo> {
            // The !! on both strings throws if a null was written. The non-null constructor types
            // keep writeToParcel from writing one.
            override fun createFromParcel(parcel: Parcel) =
                    ActiveInfo(parcel.readInt(), parcel.readString()!!,
                            parcel.readString()!!, parcel.readFloat(), parcel.readFloat())

            override fun newArray(size: Int): Array<ActiveInfo?> = arrayOfNulls(size)
        }
    }
}
