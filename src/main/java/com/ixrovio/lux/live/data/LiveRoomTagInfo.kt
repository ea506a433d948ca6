/*
 * Holds a live room tag (type, image URL, name, position type) as four nullable strings and passes
 * them through an Android Parcel in declaration order. writeToParcel and CREATOR.createFromParcel
 * must keep that order, because the strings are written without names. equals, toString, hashCode,
 * writeToParcel and createFromParcel each ask PatchDispatcher.dispatch first and return early when
 * it reports isSupported. Otherwise each body is wrapped in a matching AppMethodBeat.i and
 * AppMethodBeat.o pair.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class LiveRoomTagInfo(
        val tagType: String? = "",
        val tagImgUrl: String? = "",
        val tagName: String? = "",
        val positionType: String? = ""
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6702, 4).isSupported) {
                return
            }
            AppMethodBeat.i(8005)
            // Each field is written as one string, and createFromParcel reads them back in the
            // same order.
            parcel.writeString(tagType)
            parcel.writeString(tagImgUrl)
            parcel.writeString(tagName)
            parcel.writeString(positionType)
            AppMethodBeat.o(8005)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two tags are equal only when all four strings match. Null and "" count as different
         * values here.
         */
        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6702, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(8004)
            if (this === other) {
                AppMethodBeat.o(8004)
                return true
            }
            if (other !is LiveRoomTagInfo) {
                AppMethodBeat.o(8004)
                return false
            }
            // This uses Kotlin's null-aware != on each field. If any one of the four differs, the
            // result is false.
            if (this.tagType != other.tagType || this.tagImgUrl != other.tagImgUrl || this.tagName != other.tagName || this.positionType != other.positionType) {
                AppMethodBeat.o(8004)
                return false
            }
            AppMethodBeat.o(8004)
            return true
        }

        override fun toString(): String {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6702, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(8002)
            val text = "LiveRoomTagInfo(tagType=$tagType, tagImgUrl=$tagImgUrl, tagName=$tagName, positionType=$positionType)"
            AppMethodBeat.o(8002)
            return text
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6702, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(8003)
            // Null hashes to 0 and so does "". A tag with all fields null and one with all fields
            // "" both hash to 0, while equals still tells them apart.
            val result = tagType.hashCode()
            // Mixes the four fields in declaration order, multiplying by 31 at each step.
            val newResult = 31 * (31 * (31 * result + tagImgUrl.hashCode()) + tagName.hashCode()) + positionType.hashCode()
            AppMethodBeat.o(8003)
            return newResult
        }

        /**
         * Android looks up this companion through its static CREATOR field when it rebuilds tags
         * from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<LiveRoomTagInfo> {
        override fun createFromParcel(parcel: Parcel): LiveRoomTagInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6701, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LiveRoomTagInfo
            }
            AppMethodBeat.i(7970)
            // Arguments are evaluated left to right, so the four readString calls match the write
            // order of writeToParcel.
            val liveRoomTagInfo = LiveRoomTagInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(7970)
            return liveRoomTagInfo
        }

        override fun newArray(size: Int): Array<LiveRoomTagInfo?> {
            return arrayOfNulls(size)
        }

    }
}
