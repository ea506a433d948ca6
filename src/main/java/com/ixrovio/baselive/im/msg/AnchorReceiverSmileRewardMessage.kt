/*
 * Parses a gift reward notice of type 10283: image URL, gift count and name, a timestamp, a
 * persistence time and an optional tipsInfo object decoded through JsonUtil. TipsInfo implements
 * Parcelable so it can travel in a Parcel. getDelayedTime turns persistentTime into a delay in
 * milliseconds.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.JsonUtil

class AnchorReceiverSmileRewardMessage : AbsCRoomMessage(10283) {
    var imgUrl: String? = ""
    var giftCount: Int? = 0
    var giftName: String? = ""
    var ts: Long? = 0L
    var persistentTime: Long? = 0L
    var tipsInfo: TipsInfo? = null

    data class TipsInfo(val title: String? = "",
                        val explainImgUrl: String? = "",
                        val link: String? = "") : Parcelable {

        /**
         * Fields are written as title, explainImgUrl, link, and createFromParcel reads them back
         * in that same order, so both methods must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(9568)
            parcel.writeString(title)
            parcel.writeString(explainImgUrl)
            parcel.writeString(link)
            AppMethodBeat.o(9568)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TipsInfo> {
            override fun createFromParcel(parcel: Parcel): TipsInfo {
                AppMethodBeat.i(9540)
                val info = TipsInfo(parcel.readString(), parcel.readString(), parcel.readString())
                AppMethodBeat.o(9540)
                return info
            }

            override fun newArray(size: Int): Array<TipsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9590)
        super.parseData(data)
        imgUrl = data.getString("imgUrl")
        giftCount = data.getIntValue("giftCount")
        giftName = data.getString("giftName")
        ts = data.getLongValue("ts")
        // getLongValue gives 0 for a missing key, so after parsing persistentTime is non-null and
        // getDelayedTime returns 0 in that case.
        persistentTime = data.getLongValue("persistentTime")
        // tipsInfo is replaced only when the key is present; otherwise any earlier value remains.
        data.getString("tipsInfo")?.let {
            tipsInfo = JsonUtil.fromJson(it, TipsInfo::class.java)
        }
        AppMethodBeat.o(9590)
    }

    fun getDelayedTime(): Long {
        AppMethodBeat.i(9591)
        // The 20_000 fallback applies only when persistentTime is null, which parseData does not
        // leave it as.
        val delayedTime = persistentTime ?: run {
            AppMethodBeat.o(9591)
            return 20_000
        }
        // Multiplies by 1000, so for example persistentTime 15 returns 15000.
        val result = delayedTime  * 1000
        AppMethodBeat.o(9591)
        return result
    }
}
