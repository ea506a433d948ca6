/*
 * Parcels a nullable list of nullable SimpleEmoticonsInfo by hand, writing a presence flag for the
 * list and for each element. Each present element is written by its own writeToParcel, and CREATOR
 * reads it back through SimpleEmoticonsInfo.CREATOR.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

data class AllEmoticonEntity(var allEmoticon: ArrayList<SimpleEmoticonsInfo?>?):Parcelable {

    /**
     * For a list [a, null] the parcel holds 1, 2, 1, a's fields, 0. For a null list it holds only
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 1 marks a present value, 0 a null one
        if (allEmoticon != null) {
            parcel.writeInt(1)
            parcel.writeInt(allEmoticon?.size ?: 0)
            allEmoticon?.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AllEmoticonEntity> {
            override fun createFromParcel(parcel: Parcel): AllEmoticonEntity {
                return AllEmoticonEntity(parcel.run {
                    // A 0 flag yields a null list rather than an empty one, so null and empty
                    // survive the round trip as different values.
                    if (readInt() != 0) {
                        val count = readInt()
                        ArrayList<SimpleEmoticonsInfo?>(count).apply {
                            // count 0 makes 1..0 an empty range, giving an empty list. Each pass
                            // consumes one element flag before any element data.
                            for (i in 1..count) {
                                // The element's fields are read only after a non-zero flag,
                                // mirroring writeToParcel.
                                add(if (parcel.readInt() != 0) SimpleEmoticonsInfo.CREATOR.createFromParcel(parcel) as SimpleEmoticonsInfo else null)
                            }
                        }
                    } else null
                })
            }

            override fun newArray(size: Int): Array<AllEmoticonEntity?> = arrayOfNulls<AllEmoticonEntity>(size)
        }
    }

}
