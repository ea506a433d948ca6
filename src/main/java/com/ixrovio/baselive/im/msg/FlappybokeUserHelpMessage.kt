/*
 * Holds a type-11464 room message, filled by parseData after the base class reads its shared
 * fields, and needFilter returns true. supportList is kept as the raw string from the JSON.
 * SupportInfo is a Parcelable uid and avatar pair, written and read back in the same order.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject

class FlappybokeUserHelpMessage : AbsCRoomMessage(11464) {
    var scene: String? = ""
    var gameId = 0
    // 助力数量
    var supportCount = 0
    var supportList: String? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scene = data.getString("scene")
        gameId = data.getIntValue("gameId")
        // fastjson's getIntValue gives 0 when the key is absent or null.
        supportCount = data.getIntValue("supportCount")
        supportList = data.getString("supportList")
    }

    data class SupportInfo(
        var uid: String,
        var avatar: String?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uid)
            parcel.writeString(avatar)
        }

        companion object CREATOR : Parcelable.Creator<SupportInfo> {
            /**
             * Reads uid then avatar, matching writeToParcel; a null uid throws here because of the
             * !! check.
             */
            override fun createFromParcel(parcel: Parcel) = SupportInfo(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int): Array<SupportInfo?> = arrayOfNulls(size)
        }
    }
}
