/*
 * Carries one seat entry of a PK contribution list through Android Parcels. Strings are written
 * directly. Each nullable Int is written as a presence flag, followed by its value only when
 * non-null, and Creator reads the five fields back in the same order. PKRoomModel writes and reads
 * instances of this class inline inside its own parcel, so changing the layout here also shifts
 * the room data that follows.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *Description: entity
 */
data class PKContributeSeatModel(val nickname: String? = "",
                             val avatar: String? = "",
                             val identity: Int? = 0,
                             val uid: String? = "",
                             val rank: Int? = 0) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 6590, 4).isSupported) {
            return
        }

        AppMethodBeat.i(22054)
        parcel.run {
            writeString(nickname)
            writeString(avatar)
            // identity=2 writes 1,2, while null writes a lone 0. The reader maps that 0 back to
            // null, not to the constructor default of 0.
            identity?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(uid)
            rank?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
        AppMethodBeat.o(22054)
    }

    class Creator : Parcelable.Creator<PKContributeSeatModel> {
        override fun createFromParcel(parcel: Parcel): PKContributeSeatModel {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6589, 0)
            if (patchResult.isSupported) {
                return patchResult.result as PKContributeSeatModel
            }

            AppMethodBeat.i(22039)
            // Reads must stay in write order. Any mismatch makes every later field consume the
            // wrong ints or strings.
            val model = PKContributeSeatModel(parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null)
            AppMethodBeat.o(22039)
            return model
        }

        override fun newArray(size: Int): Array<PKContributeSeatModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PKContributeSeatModel> = Creator()
    }
}
