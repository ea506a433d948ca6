/*
 * Holds one PK room's state, with nested seat and stage lists, serialised through Android Parcels.
 * writeToParcel emits the scalar fields first, then each list as a presence flag, a count and the
 * elements written by their own writeToParcel. Creator reads the same sequence and rebuilds the
 * elements through PKContributeSeatModel.CREATOR and FlagStageModel.CREATOR. The two sides share
 * nothing but the parcel's read position, so the order of ints and strings is the whole contract.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Description: PK房间信息
 */
data class PKRoomModel(
    var popularityKing: Boolean? = false,
    var pkScore: Int? = null,
    var participantCount: Int? = 0,
    var anchorUid: String? = "",
    var result: String? = "",
 val pkSeatInfoList: List<PKContributeSeatModel>? = null,
    var pkStageList: List<FlagStageModel>? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 6592, 4).isSupported) {
            return
        }

        AppMethodBeat.i(22072)
        parcel.run {
            // A Boolean takes two ints when present: true gives 1,1 and false gives 1,0. Null
            // gives a single 0.
            popularityKing?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            pkScore?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            participantCount?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeString(anchorUid)
            writeString(result)

            // Two seats write 1,2 and then both seat records back to back. An empty list writes
            // 1,0, which stays distinct from null, which writes only 0.
            pkSeatInfoList?.run {
                writeInt(1)
                writeInt(this.size)
                forEach { it.writeToParcel(parcel, 0)  }
            } ?: writeInt(0)

            pkStageList?.run {
                writeInt(1)
                writeInt(this.size)
                forEach {
                    it.writeToParcel(parcel, 0)
                }
            } ?: writeInt(0)
        }
        AppMethodBeat.o(22072)
    }

    class Creator : Parcelable.Creator<PKRoomModel> {
        override fun createFromParcel(parcel: Parcel): PKRoomModel {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6591, 0)
            if (patchResult.isSupported) {
                return patchResult.result as PKRoomModel
            }

            AppMethodBeat.i(22058)
            // The first argument reads the presence flag, then compares the next int with 0,
            // undoing the Boolean encoding in writeToParcel.
            val model = PKRoomModel(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The count is read before any element. The loop then runs that many times,
                    // and each call consumes one full seat record from the shared parcel.
                    val size = parcel.readInt()
                    arrayListOf<PKContributeSeatModel>().apply {
                        var i = size
                        while (i!=0) {
                            add(PKContributeSeatModel.CREATOR.createFromParcel(parcel))
                            i -= 1
                        }
                    }
                } else null,

                if (parcel.readInt() != 0) {
                    // This list uses the same scheme as the seat list and must be read after it,
                    // because the writer emits seats before stages.
                    val size = parcel.readInt()
                    arrayListOf<FlagStageModel>().apply {
                        var i = size
                        while (i != 0) {
                            add(FlagStageModel.CREATOR.createFromParcel(parcel))
                            i -= 1
                        }
                    }
                } else null,
            )
            AppMethodBeat.o(22058)
            return model
        }

        override fun newArray(size: Int): Array<PKRoomModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PKRoomModel> = Creator()
    }

}
