/*
 * Carries the sharing details of a live room across Parcel boundaries. writeToParcel and
 * createFromParcel must handle the fields in the same order and with the same types, because a
 * Parcel stores values by position, not by name. Any field that is added or moved has to change in
 * both places.
 */
package com.ixrovio.live.pages.common.dialog

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  直播间分享信息
 */
class LiveRoomShareInfoEntity(
    var schemaUrl: String?,
    var anchorName: String?,
    var anchorAvatar: String?,
    var userName: String?,
    var liveStatus: String?,
    var liveTitle: String?,
    var liveCover: String?,
    var liveRoomId: String?,
    var liveType: Int,
    var topCategoryId: Int,
    /**1:1封面图*/
    var coverImgSquare: String?,
    /**是否为1:1形式 */
    var isSquare: Boolean) : Parcelable {
    /**
     * Returns 0, so no special object kinds are reported in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eight strings, two ints, one string, then the Boolean as an int, matching the
     * constructor parameter order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6204, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59151)
        parcel.writeString(schemaUrl)
        parcel.writeString(anchorName)
        parcel.writeString(anchorAvatar)
        parcel.writeString(userName)
        parcel.writeString(liveStatus)
        parcel.writeString(liveTitle)
        parcel.writeString(liveCover)
        parcel.writeString(liveRoomId)
        parcel.writeInt(liveType)
        parcel.writeInt(topCategoryId)
        parcel.writeString(coverImgSquare)
        // Parcel is written here with writeInt, so isSquare is stored as 1 or 0.
        parcel.writeInt(if (isSquare) 1 else 0)
        AppMethodBeat.o(59151)
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomShareInfoEntity> {
        override fun createFromParcel(parcel: Parcel): LiveRoomShareInfoEntity {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6203, 0)
            if (result.isSupported) {
                return result.result as LiveRoomShareInfoEntity
            }
            AppMethodBeat.i(59150)
            // Kotlin evaluates arguments left to right, so each read lands in the same constructor
            // slot that writeToParcel wrote it from.
            val entity = LiveRoomShareInfoEntity(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0
            )
            AppMethodBeat.o(59150)
            return entity
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<LiveRoomShareInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
