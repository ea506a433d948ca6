/*
 * Holds the state of a gobang game session and carries it between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: four strings, the
 * member count followed by each member, the viewer URL, then an int flag and, if the flag is set,
 * the GameResult. Adding or reordering a field means changing both sides together.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class GobangGameData(
    var roomId: String? = "",
    var gameId: String? = "",
    var ownerUid: String? = "",
    var gamePath: String? = "",
    var members: List<GobangMembers> = emptyList(),
    var viewerUrl: String? = "",
    var result: GameResult? = null
) : Parcelable {
    init {
        AppMethodBeat.i(14608)
        AppMethodBeat.o(14608)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(14620)
        parcel.writeString(roomId)
        parcel.writeString(gameId)
        parcel.writeString(ownerUid)
        parcel.writeString(gamePath)
        // Example: two members write the int 2 followed by each member's own record, and
        // createFromParcel reads them back in the same order.
        parcel.writeInt(members.size)
        for (member in members) {
            member.writeToParcel(parcel, 0)
        }
        parcel.writeString(viewerUrl)
        // Presence flag followed by the result itself, if any.
        val gameResult = result
        if (gameResult != null) {
            parcel.writeInt(1)
            gameResult.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(14620)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android Parcelable machinery finds it as the class's
     * static creator.
     */
    companion object CREATOR : Parcelable.Creator<GobangGameData> {
        override fun createFromParcel(parcel: Parcel): GobangGameData {
            AppMethodBeat.i(14596)
            val roomId = parcel.readString()
            val gameId = parcel.readString()
            val ownerUid = parcel.readString()
            val gamePath = parcel.readString()
            // The count presizes the list and is then decremented once per member read.
            var size = parcel.readInt()
            val members = ArrayList<GobangMembers>(size)
            while (size != 0) {
                members.add(GobangMembers.CREATOR.createFromParcel(parcel) as GobangMembers)
                size--
            }
            val viewerUrl = parcel.readString()
            // GameResult's creator is fetched by reflection from its public CREATOR field, and any
            // nonzero flag means a result follows.
            val result = if (parcel.readInt() != 0) (GameResult::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as GameResult else null
            val data = GobangGameData(roomId, gameId, ownerUid, gamePath, members, viewerUrl, result)
            AppMethodBeat.o(14596)
            return data
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<GobangGameData?> {
            return arrayOfNulls(size)
        }
    }
}
