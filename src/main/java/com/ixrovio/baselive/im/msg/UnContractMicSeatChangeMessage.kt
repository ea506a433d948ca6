/*
 * Models the room message with type code 10291, which reports a change to a mic seat. parseData
 * first runs the base parsing and then copies the seat, mic, timestamp and seat-down values from
 * the JSON payload into public mutable fields. It decodes the nested "user" string into a
 * SeatUser. SeatUser implements its own Parcel format, so the write order and the read order must
 * stay in step. needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parse
import com.velvatra.avenger.base.PatchDispatcher

/**
 *Des: 非约聊麦位变化数据
 */
class UnContractMicSeatChangeMessage : AbsCRoomMessage(10291) {

    /**
     * Replaced only when the payload has a "user" string; otherwise it keeps its previous value,
     * which starts as null.
     */
    var user: SeatUser? = null
    /**
     * fastjson's getIntValue and getLongValue return 0 for a missing key, so after parseData this
     * field and the other numeric fields hold 0 rather than null.
     */
    var seatId: Int? = 0
    var seatState: Int? = 0
    var micState: Int? = 0
    var timestamp: Long? = 0
    /**
     * This field is read with getString, so it becomes null when the key is absent, unlike the
     * numeric fields.
     */
    var seatDownType: String? = ""
    var seatDownGameState: Int? = 0


    data class SeatUser(
        val uid: String? = "",
        val avatar: String? = "",
        val username: String? = "",
        //有可能是空，所以这里不能用Boolean
        val isAnchor: Boolean? = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the three strings, then isAnchor as a presence flag followed by its value: true
         * writes 1,1; false writes 1,0; null writes a single 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // When the dispatcher reports isSupported, the normal body is skipped entirely.
            PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8470, 4).apply {
                if (isSupported) return
            }
            AppMethodBeat.i(19314)
            parcel.writeString(uid)
            parcel.writeString(avatar)
            parcel.writeString(username)
            isAnchor?.let {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } ?: parcel.writeInt(0)
            AppMethodBeat.o(19314)
        }

        companion object CREATOR : Parcelable.Creator<SeatUser> {
            override fun createFromParcel(parcel: Parcel): SeatUser {
                PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8469, 0).apply {
                    if (isSupported) return result as SeatUser
                }
                AppMethodBeat.i(19286)
                // The fourth argument reads the second int only when the flag is nonzero, which
                // mirrors writeToParcel; a null isAnchor consumes one int.
                val result = SeatUser(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
                )
                AppMethodBeat.o(19286)
                return result
            }

            override fun newArray(size: Int): Array<SeatUser?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf(data), this, false, 8471, 0).apply {
            if (isSupported) return
        }
        AppMethodBeat.i(19333)
        // The base fields are parsed before this class's own keys.
        super.parseData(data);
        seatId = data.getIntValue("seatId")
        data.getString("user")?.let { user = parse(it, SeatUser::class.java) }
        seatState = data.getIntValue("seatState")
        micState = data.getIntValue("micState")
        timestamp = data.getLongValue("timestamp")
        seatDownType = data.getString("seatDownType")
        seatDownGameState = data.getIntValue("seatDownGameState")
        AppMethodBeat.o(19333)
    }


    override fun needFilter(): Boolean {
        return true
    }
}
