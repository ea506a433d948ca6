/*
 * Holds a flash entry as an icon, a numeric id and a name, and supports value equality, hashing, a
 * readable string and Parcel transport. Each override first consults PatchDispatcher.dispatch and
 * returns its result when isSupported is set. Otherwise the body runs between matching
 * AppMethodBeat.i and AppMethodBeat.o calls. The fields are var, so changing one after the object
 * is used as a hash key changes its hashCode.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class FlashResponse(
    var flashIcon: String,
    var flashId: Long, 
    var flashName: String
) : Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FlashResponse> {
            override fun createFromParcel(parcel: Parcel): FlashResponse {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3111, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as FlashResponse
                }
                AppMethodBeat.i(21746)
                // The order must match writeToParcel: string icon, long id, string name; a null
                // for either string in the parcel makes the !! throw a NullPointerException.
                val result = FlashResponse(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!
                )
                AppMethodBeat.o(21746)
                return result
            }

            override fun newArray(size: Int): Array<FlashResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        AppMethodBeat.i(21767)
        AppMethodBeat.o(21767)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true only when icon, id and name all match, and stops checking at the first field
     * that differs.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3112, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21775)
        if (this === other) {
            AppMethodBeat.o(21775)
            return true
        }
        if (other !is FlashResponse) {
            AppMethodBeat.o(21775)
            return false
        }
        if (flashIcon != other.flashIcon) {
            AppMethodBeat.o(21775)
            return false
        }
        if (flashId != other.flashId) {
            AppMethodBeat.o(21775)
            return false
        }
        if (flashName != other.flashName) {
            AppMethodBeat.o(21775)
            return false
        }

        AppMethodBeat.o(21775)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3112, 4).takeIf { it.isSupported }
            ?.let { return it.result as Int }
        AppMethodBeat.i(21774)
        var result = flashIcon.hashCode()
        // Long.hashCode folds the high and low 32 bits together, so flashId 1 contributes 1 and
        // flashId 2^32 also contributes 1.
        result = 31 * result + flashId.hashCode()
        result = 31 * result + flashName.hashCode()
        AppMethodBeat.o(21774)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3112, 3).takeIf { it.isSupported }
            ?.let { return it.result as String }
        AppMethodBeat.i(21773)
        val string = "FlashResponse(flashIcon=$flashIcon, flashId=$flashId, flashName=$flashName)"
        AppMethodBeat.o(21773)
        return string
    }


    /**
     * Writes string, long, string, which is the exact sequence createFromParcel consumes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 3112, 6).takeIf { it.isSupported }
            ?.let { return }
        AppMethodBeat.i(21776)
        parcel.writeString(flashIcon)
        parcel.writeLong(flashId)
        parcel.writeString(flashName)
        AppMethodBeat.o(21776)
    }
}
