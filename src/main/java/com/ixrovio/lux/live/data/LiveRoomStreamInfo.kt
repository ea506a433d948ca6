/*
 * Holds one stream option of a live room (pull URL, default flag, definition id and name,
 * protocol) and carries it across an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order: a string, a 0/1 int, a presence int that may be followed by a
 * value int, then two strings. Every method here except describeContents and newArray first calls
 * PatchDispatcher.dispatch. When that call reports isSupported, the method returns early, with the
 * dispatched result where it has a return value. Otherwise the body runs between AppMethodBeat.i
 * and AppMethodBeat.o calls that use the same number.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class LiveRoomStreamInfo(
        val pullUrl: String? = null,
        val isDefault: Boolean = false,
        val definitionId: Int? = null,
        val definition: String? = null,
        val protocol: String? = null
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6700, 4).isSupported) {
                return
            }
            AppMethodBeat.i(7951)
            parcel.writeString(pullUrl)
            // The Boolean is stored as an int. createFromParcel reads it back with readInt() != 0,
            // so any non-zero value reads as true.
            parcel.writeInt(if (isDefault) 1 else 0)
            // A nullable Int is written with a presence marker first. definitionId = 3 writes 1
            // and then 3, while null writes only 0. The reader must check the marker before
            // reading a value, or it would read into the definition string's slot.
            if (definitionId != null) {
                parcel.writeInt(1)
                parcel.writeInt(definitionId!!)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(definition)
            parcel.writeString(protocol)
            AppMethodBeat.o(7951)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            // The call passes an empty argument array, and a dispatched result is cast to String.
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6700, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(7943)
            val text = "LiveRoomStreamInfo(pullUrl=$pullUrl, isDefault=$isDefault, definitionId=$definitionId, definition=$definition, protocol=$protocol)"
            AppMethodBeat.o(7943)
            return text
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6700, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(7946)
            // Kotlin's hashCode on a nullable value gives 0 for null.
            val result = pullUrl.hashCode()
            // This folds the fields in declaration order with multiplier 31. With isDefault true
            // and every other field null, the steps give 1, 31, 961 and then 29791.
            val newResult = 31 * (31 * (31 * (31 * result + (if (isDefault) 1 else 0)) + definitionId.hashCode()) + definition.hashCode()) + protocol.hashCode()
            AppMethodBeat.o(7946)
            return newResult
        }

        /**
         * Compares the same five fields that hashCode mixes, so equal objects hash equally.
         */
        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6700, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(7947)
            if (this === other) {
                // AppMethodBeat.o runs before each return, so every exit closes the i/o pair.
                AppMethodBeat.o(7947)
                return true
            }
            if (other !is LiveRoomStreamInfo) {
                AppMethodBeat.o(7947)
                return false
            }
            if (this.pullUrl != other.pullUrl || this.isDefault != other.isDefault || this.definitionId != other.definitionId || this.definition != other.definition || this.protocol != other.protocol) {
                AppMethodBeat.o(7947)
                return false
            }
            AppMethodBeat.o(7947)
            return true
        }

        /**
         * Naming the companion CREATOR lets Android find the required static CREATOR field that
         * Parcel uses to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<LiveRoomStreamInfo> {
        override fun createFromParcel(parcel: Parcel): LiveRoomStreamInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6699, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LiveRoomStreamInfo
            }
            AppMethodBeat.i(7913)
            // Kotlin evaluates arguments left to right, so these reads follow the write order. The
            // third argument reads the marker and reads a value only when the marker is non-zero.
            val liveRoomStreamInfo = LiveRoomStreamInfo(
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(7913)
            return liveRoomStreamInfo
        }

        override fun newArray(size: Int): Array<LiveRoomStreamInfo?> {
            // The array starts with every slot null, and Parcel fills it.
            return arrayOfNulls(size)
        }

    }
}
