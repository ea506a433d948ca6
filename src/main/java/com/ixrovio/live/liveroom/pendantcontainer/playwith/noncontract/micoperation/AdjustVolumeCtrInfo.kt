/*
 * Groups a control type string, an RTC user id and an optional AdjustVolumeContent into one
 * Parcelable. writeToParcel writes the two strings in order, then a presence flag, then hands the
 * nested content to AdjustVolumeContent.writeToParcel. createFromParcel reads the values back in
 * that same sequence and passes the nested bytes to AdjustVolumeContent.CREATOR. The nested value
 * is written inline with no length prefix, so this reader depends on both classes keeping their
 * field order in step.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class AdjustVolumeCtrInfo(
    public var ctrlType: String? = null,
    public var rtcUserId: String? = null,
    public var content: AdjustVolumeContent? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 5930, 4)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(58115)
        // Parcel.writeString accepts null, so a null ctrlType or rtcUserId reads back as null.
        parcel.writeString(this.ctrlType)
        parcel.writeString(this.rtcUserId)
        val content = this.content
        // Content with volume 50 adds 1, 1, 50 after the two strings, while null content adds a
        // single 0.
        if (content != null) {
            parcel.writeInt(1)
            content.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(58115)
    }

    class Creator : Parcelable.Creator<AdjustVolumeCtrInfo> {
        override fun createFromParcel(parcel: Parcel): AdjustVolumeCtrInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5929, 0)
            if (result.isSupported) {
                return result.result as AdjustVolumeCtrInfo
            }
            AppMethodBeat.i(58108)
            // The arguments are evaluated left to right, which matches the write order of
            // ctrlType, rtcUserId, flag and then content.
            val adjustVolumeCtrInfo = AdjustVolumeCtrInfo(parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) AdjustVolumeContent.CREATOR.createFromParcel(parcel) else null)
            AppMethodBeat.o(58108)
            return adjustVolumeCtrInfo
        }

        override fun newArray(i: Int): Array<AdjustVolumeCtrInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustVolumeCtrInfo>

        init {
            AppMethodBeat.i(58116)
            CREATOR = Creator()
            AppMethodBeat.o(58116)
        }
    }
}
