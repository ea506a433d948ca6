/*
 * Carries a streamer's end-of-stream summary (title, cover, chatroom, start and end time,
 * duration, audience counts, gift income, anchor level) and moves it through Android Parcels.
 * writeToParcel writes the thirteen fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two lists must change together. Most methods first call
 * PatchDispatcher.dispatch, and when the result reports isSupported they return its result instead
 * of running their own body. Otherwise the body runs between paired AppMethodBeat.i/o calls that
 * share one id. equals and hashCode cover the same fields.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播结束信息：主播
 */
data class StreamEndInfo(
    var liveId: String,
    var title: String?,
    var coverImg: String?,
    var chatroomId: String?,
    var startTime: Long = 0L,  //开始直播时间
    var endTime: Long = 0L,  //结束直播时间
    var duration: Long = 0L,  //直播时长
    var audience: Long = 0L,  //观众
    var audienceTimes: Long = 0L,  //观看人次
    var incomeCoin: Long = 0L,  //礼物收益
    var anchorLevel: Int = 0,
    var anchorLevelIcon: String?,
    var anchorLevelTitle: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamEndInfo> = object : Parcelable.Creator<StreamEndInfo> {
            override fun createFromParcel(parcel: Parcel): StreamEndInfo? {
                // A supported dispatch result replaces the whole read, so nothing is consumed from
                // the parcel here.
                PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3257, 0).let {
                    if (it.isSupported) return it.result as StreamEndInfo?
                }

                AppMethodBeat.i(26178)
                // The arguments are read in constructor order, which matches the write order in
                // writeToParcel: four strings, six longs, one int, then two strings.
                val data = StreamEndInfo(
                    parcel.readString() ?: "",
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )

                AppMethodBeat.o(26178)
                return data
            }

            // Returns an array of nulls; the framework fills the slots.
            override fun newArray(size: Int): Array<StreamEndInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val patchRet = PatchDispatcher.dispatch(arrayOf(other), this, false, 3258, 4)
        if (patchRet.isSupported) return patchRet.result as Boolean

        AppMethodBeat.i(26233)
        // The finally block closes the AppMethodBeat bracket on every early return below.
        try {
            if (this === other) return true
            if (other !is StreamEndInfo) return false

            // Fields are compared in declaration order, and the first mismatch returns false.
            if (liveId != other.liveId) return false
            if (title != other.title) return false
            if (coverImg != other.coverImg) return false
            if (chatroomId != other.chatroomId) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (duration != other.duration) return false
            if (audience != other.audience) return false
            if (audienceTimes != other.audienceTimes) return false
            if (incomeCoin != other.incomeCoin) return false
            if (anchorLevel != other.anchorLevel) return false
            if (anchorLevelIcon != other.anchorLevelIcon) return false
            if (anchorLevelTitle != other.anchorLevelTitle) return false

            return true
        } finally {
            AppMethodBeat.o(26233)
        }
    }

    override fun hashCode(): Int {
        val patchRet = PatchDispatcher.dispatch(emptyArray(), this, false, 3258, 3)
        if (patchRet.isSupported) return patchRet.result as Int

        AppMethodBeat.i(26232)
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null field. For
        // example, if liveId hashes to h and every other field is null or zero, the result is h
        // times 31 to the twelfth power, wrapped to Int.
        var result = liveId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (coverImg?.hashCode() ?: 0)
        result = 31 * result + (chatroomId?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + audience.hashCode()
        result = 31 * result + audienceTimes.hashCode()
        result = 31 * result + incomeCoin.hashCode()
        // anchorLevel is already an Int, so it is added directly.
        result = 31 * result + anchorLevel
        result = 31 * result + (anchorLevelIcon?.hashCode() ?: 0)
        result = 31 * result + (anchorLevelTitle?.hashCode() ?: 0)

        AppMethodBeat.o(26232)
        return result
    }

    override fun toString(): String {
        val patchRet = PatchDispatcher.dispatch(emptyArray(), this, false, 3258, 2)
        if (patchRet.isSupported) return patchRet.result as String

        AppMethodBeat.i(26231)
        // Lists all thirteen fields in declaration order.
        val description = "StreamEndInfo(liveId=$liveId, title=$title, coverImg=$coverImg, chatroomId=$chatroomId, " +
                "startTime=$startTime, endTime=$endTime, duration=$duration, audience=$audience, " +
                "audienceTimes=$audienceTimes, incomeCoin=$incomeCoin, anchorLevel=$anchorLevel, " +
                "anchorLevelIcon=$anchorLevelIcon, anchorLevelTitle=$anchorLevelTitle)"

        AppMethodBeat.o(26231)
        return description
    }

    override fun describeContents(): Int {
        // Returns 0, so no special contents are flagged.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchRet = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3258, 5)
        // When dispatch is supported, nothing is written to the parcel.
        if (patchRet.isSupported) return

        AppMethodBeat.i(26235)
        // The write order must stay in step with the read order in createFromParcel. Changing one
        // without the other shifts every later field.
        parcel.writeString(liveId)
        parcel.writeString(title)
        parcel.writeString(coverImg)
        parcel.writeString(chatroomId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(duration)
        parcel.writeLong(audience)
        parcel.writeLong(audienceTimes)
        parcel.writeLong(incomeCoin)
        parcel.writeInt(anchorLevel)
        parcel.writeString(anchorLevelIcon)
        parcel.writeString(anchorLevelTitle)

        AppMethodBeat.o(26235)
    }
}
