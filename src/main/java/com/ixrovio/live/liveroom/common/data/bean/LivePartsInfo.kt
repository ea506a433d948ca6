/*
 * Flattens a list of live-room banner parts into an Android Parcel and rebuilds it. LivePartsInfo
 * writes the list size, then each PartInfo inline, and its CREATOR reads the size and calls
 * PartInfo.CREATOR that many times. PartInfo writes five required strings, flag-prefixed optional
 * longs, a nullable string and an optional RoundInfo. The read order must match the write order
 * field for field, or every later value is misread.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class LivePartsInfo(
    var partsBannerList: List<PartInfo>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(23245)
        parcel.run {
            // The count comes first so the reader knows how many entries follow; an empty list
            // writes 0 and reads back as an empty list.
            writeInt(partsBannerList.size)
            partsBannerList.forEach {
                // Entries are written without a class name, so the reader must call
                // PartInfo.CREATOR directly rather than a generic readParcelable.
                it.writeToParcel(this, 0)
            }
        }
        AppMethodBeat.o(23245)
    }

    companion object CREATOR : Parcelable.Creator<LivePartsInfo> {
        override fun createFromParcel(parcel: Parcel): LivePartsInfo {
            AppMethodBeat.i(23208)
            parcel.run {
                val size = readInt()
                val partsBannerList = arrayListOf<PartInfo>().apply {
                    for (i in 0 until size) {
                        // Inside apply, this is the ArrayList, so this@run is needed to pass the
                        // Parcel.
                        add(PartInfo.CREATOR.createFromParcel(this@run))
                    }
                }
                AppMethodBeat.o(23208)
                return LivePartsInfo(partsBannerList)
            }
        }

        override fun newArray(size: Int): Array<LivePartsInfo?> {
            return arrayOfNulls(size)
        }
    }

    data class PartInfo(
        var appkitContentId: String,

        var bannerType: String,

        var bannerName: String,

        var bannerUrl: String,

        var bannerJumpUrl: String,

        var expirEndTime: Long?,

        var expirStarTime: Long?,

        var ext: String?,

        var roundInfoBO: RoundInfo? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(23234)
            parcel.run {
                writeString(appkitContentId)
                writeString(bannerType)
                writeString(bannerName)
                writeString(bannerUrl)
                writeString(bannerJumpUrl)

                // nullable values are preceded by a flag: 1 when present, 0 when null
                expirEndTime?.let {
                    writeInt(1)
                    writeLong(it)
                } ?: let {
                    writeInt(0)
                }
                expirStarTime?.let {
                    writeInt(1)
                    writeLong(it)
                } ?: let {
                    writeInt(0)
                }
                // No flag here, because writeString stores null itself and readString returns it.
                writeString(ext)
                roundInfoBO?.let {
                    writeInt(1)
                    // RoundInfo is written inline after its flag, and createFromParcel reads it
                    // back through RoundInfo.CREATOR.
                    it.writeToParcel(this, 0)
                } ?: let {
                    writeInt(0)
                }
            }
            AppMethodBeat.o(23234)
        }

        companion object CREATOR : Parcelable.Creator<PartInfo> {
            override fun createFromParcel(parcel: Parcel): PartInfo {
                AppMethodBeat.i(23212)
                parcel.run {
                    // Arguments are evaluated left to right, which keeps the reads in write order.
                    // For example, a null end time and a start time of 5 are written as 0, 1, 5,
                    // and read back as null and 5. Any of the first five strings read as null
                    // throws a NullPointerException through !!.
                    val partInfo = PartInfo(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        if (readInt() != 0) readLong() else null,
                        if (readInt() != 0) readLong() else null,
                        readString(),
                        if (readInt() != 0) RoundInfo.CREATOR.createFromParcel(this) else null
                    )
                    AppMethodBeat.o(23212)
                    return partInfo
                }
            }

            /**
             * Returns an array of the requested size filled with nulls.
             */
            override fun newArray(size: Int): Array<PartInfo?> {
                return arrayOfNulls(size)
            }
        }

        init {
            AppMethodBeat.i(23226)
            AppMethodBeat.o(23226)
        }
    }

    init {
        AppMethodBeat.i(23238)
        AppMethodBeat.o(23238)
    }
}
