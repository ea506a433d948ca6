/*
 * Holds nine values for a doodle game (ids and answer text, award and timing numbers, game type,
 * sponsor) and carries them across an Android Parcel. writeToParcel writes the fields in
 * declaration order, and Creator.createFromParcel reads them back positionally in that same order
 * to call the constructor. The two methods must therefore stay in step.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class DoodleGameInfo(
    var drawId: String,              // 画图ID
    var answer: String,              // 答案
    var answerDesc: String,          // 答案描述
    var awardTop: Int,
    var awardCount: Int = 0,         // 参与人数
    var readyDuration: Int,          // 准备时间
    var gameDuration: Int,           // 游戏时长
    var gameType: Int = 0,           // 游戏类型，默认为0
    var sponsorName: String          // 发起人
) : Parcelable {

    /**
     * The write order is the format: three strings, then five ints, then sponsorName. Reordering
     * or adding a field here without the same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(21393)
        parcel.writeString(drawId)
        parcel.writeString(answer)
        parcel.writeString(answerDesc)
        parcel.writeInt(awardTop)
        parcel.writeInt(awardCount)
        parcel.writeInt(readyDuration)
        parcel.writeInt(gameDuration)
        parcel.writeInt(gameType)
        parcel.writeString(sponsorName)
        AppMethodBeat.o(21393)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoodleGameInfo> = Creator()
    }

    class Creator : Parcelable.Creator<DoodleGameInfo> {
        override fun createFromParcel(parcel: Parcel): DoodleGameInfo {
            AppMethodBeat.i(21373)
            // The !! on each readString makes a null string in the parcel throw instead of
            // building an object with a null non-null property.
            return DoodleGameInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            ).also {
                AppMethodBeat.o(21373)
            }
        }

        override fun newArray(size: Int): Array<DoodleGameInfo?> {
            return arrayOfNulls(size)
        }
    }
}
