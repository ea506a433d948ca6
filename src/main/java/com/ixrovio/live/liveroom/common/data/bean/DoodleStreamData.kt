/*
 * Bundles a group number, an index and a stream string so they can travel in a Parcel.
 * writeToParcel emits group, index and stream in that order, and Creator reads them back in the
 * same order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class DoodleStreamData(
    var group: Int = 0,
    var index: Int = 0,
    var stream: String
) : Parcelable {

    /**
     * The order of writes must match the order of reads in createFromParcel, or index would be
     * read as group.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(21404)
        parcel.writeInt(group)
        parcel.writeInt(index)
        parcel.writeString(stream)
        AppMethodBeat.o(21404)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoodleStreamData> = Creator()
    }

    class Creator : Parcelable.Creator<DoodleStreamData> {
        override fun createFromParcel(parcel: Parcel): DoodleStreamData {
            AppMethodBeat.i(21395)
            // The constructor defaults of 0 do not apply here, since both ints are always read.
            // readString()!! throws if the stream slot holds null.
            return DoodleStreamData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            ).also {
                AppMethodBeat.o(21395)
            }
        }

        override fun newArray(size: Int): Array<DoodleStreamData?> {
            return arrayOfNulls(size)
        }
    }
}
