/*
 * Holds one barrier's game data: ids, name, image and game URLs, local-load values, start time,
 * index and status. It travels as a Parcelable and is also built from JSON by the message classes.
 * writeToParcel and Creator.createFromParcel must stay in step. Both handle nine strings in
 * declaration order, then three nullable numbers, each as a flag followed by its value. Changing
 * the order on one side shifts every later read.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class BarrierInfo(
    var gameId: String?,
    var barrierId: String?,
    var name: String?,
    var nameImgUrl: String?,
    var icon: String?,
    var gameUrl: String?,
    var gamePopupUrl: String?,
    var localload: String?,
    val popupLocalLoad: String? = null,
    var startTime: Long? = 0L,
    var indexNum: Int? = 0,
    val status: Int? = 0
) : Parcelable {
    override fun describeContents() = 0
    /**
     * When the dispatcher reports isSupported, nothing is written. Otherwise matching entry and
     * exit marks bracket the writes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(parcel, flags),
                this, false, 8148, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(9676)
        parcel.writeString(gameId)
        parcel.writeString(barrierId)
        parcel.writeString(name)
        parcel.writeString(nameImgUrl)
        parcel.writeString(icon)
        parcel.writeString(gameUrl)
        parcel.writeString(gamePopupUrl)
        parcel.writeString(localload)
        parcel.writeString(popupLocalLoad)
        // A nullable number is written as an int flag plus its value. A startTime of 5000 gives 1
        // then 5000, while null gives a lone 0, so the reader knows whether a long follows.
        startTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        indexNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        AppMethodBeat.o(9676)
    }

    class Creator : Parcelable.Creator<BarrierInfo> {
        override fun createFromParcel(parcel: Parcel): BarrierInfo {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this, false, 8147, 0
            )
            if (patchResult.isSupported) {
                return patchResult.result as BarrierInfo
            }
            AppMethodBeat.i(9662)
            // Named arguments are evaluated in the order written, which matches the write order. A
            // flag of 0 yields null, not the constructor's default of 0.
            val barrierInfo = BarrierInfo(
                gameId = parcel.readString(),
                barrierId = parcel.readString(),
                name = parcel.readString(),
                nameImgUrl = parcel.readString(),
                icon = parcel.readString(),
                gameUrl = parcel.readString(),
                gamePopupUrl = parcel.readString(),
                localload = parcel.readString(),
                popupLocalLoad = parcel.readString(),
                startTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                indexNum = if (parcel.readInt() != 0) parcel.readInt() else null,
                status = if (parcel.readInt() != 0) parcel.readInt() else null
            )

            AppMethodBeat.o(9662)
            return barrierInfo
        }

        override fun newArray(size: Int): Array<BarrierInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarrierInfo> = Creator()
    }

}
