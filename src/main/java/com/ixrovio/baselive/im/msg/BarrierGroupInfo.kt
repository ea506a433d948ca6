/*
 * Holds one group's anchor uid, score, result and player list, and moves them through an Android
 * Parcel. writeToParcel and createFromParcel must keep the same layout: anchorUid, a presence flag
 * and score, result, then a presence flag, a count and the players.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import java.util.ArrayList

/**
 * 破阵子IM消息-分组数据
 */
class BarrierGroupInfo(
    var anchorUid: String?,
    var score: Int?,
    var result: String?,
    var playerList: ArrayList<BarrierPlayerInfo>?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(9633)
        parcel.writeString(anchorUid)
        // A leading 1 or 0 marks whether a score follows, so a null score reads back as null
        // instead of 0.
        score?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(result)
        playerList?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            // Each player is written inline through its own writeToParcel, and createFromParcel
            // reads them back one by one with BarrierPlayerInfo.CREATOR.
            forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(9633)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BarrierGroupInfo> {
        override fun createFromParcel(parcel: Parcel): BarrierGroupInfo {
            AppMethodBeat.i(9601)
            val anchorUid = parcel.readString()
            val score = if (parcel.readInt() != 0) parcel.readInt() else null
            val result = parcel.readString()
            var playerList: ArrayList<BarrierPlayerInfo>? = null
            if (parcel.readInt() != 0) {
                // The loop counts size down to 0, so a count of 3 reads exactly three players. An
                // empty list, written as flag 1 and size 0, reads back as an empty list rather
                // than null.
                var size = parcel.readInt()
                playerList = ArrayList(size)
                // 列表项按顺序直接写入，没有单独的空值标记
                while (size != 0) {
                    playerList.add(BarrierPlayerInfo.CREATOR.createFromParcel(parcel) as BarrierPlayerInfo)
                    size--
                }
            }
            val barrierGroupInfo = BarrierGroupInfo(anchorUid, score, result, playerList)
            AppMethodBeat.o(9601)
            return barrierGroupInfo
        }

        override fun newArray(size: Int): Array<BarrierGroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
