/*
 * Carries extra data for a link session as a mutable Parcelable with six fields. writeToParcel
 * writes the fields, and the Parcel constructor, which CREATOR calls, reads them back in the same
 * order. Both writeToParcel and CREATOR.createFromParcel first consult PatchDispatcher and skip
 * their own body when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.baselive.im.msg.LinkBarrierInfo
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.velvatra.avenger.base.PatchDispatcher

data class AVLinkExtraData(var biscuitGift: SharkGiftInfo? = null,
                           var ext: AVPKLinkExtraData? = null,
                           var timeStamp: Long = 0,
                           var word: String? = "",
                           var barrierInfo: LinkBarrierInfo? = null,
                           var flagInfo: FlagPkModel? = null) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later read. Each parcelable is read with this class's class loader, and a null
     * written on the other side comes back as null.
     */
    constructor(source: Parcel) : this(
      source.readParcelable<SharkGiftInfo>(AVLinkExtraData::class.java.classLoader),
      source.readParcelable<AVPKLinkExtraData>(AVLinkExtraData::class.java.classLoader),
      source.readLong(),
      source.readString(),
      source.readParcelable<LinkBarrierInfo>(AVLinkExtraData::class.java.classLoader),
      source.readParcelable(AVLinkExtraData::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, this method writes nothing to the
        // Parcel.
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 3032, 4).isSupported) {
            return
        }
        // Paired with AppMethodBeat.o using the same id at the end of the method, and the early
        // return above skips both calls.
        AppMethodBeat.i(20636)
        with(dest) {
            writeParcelable(biscuitGift, flags)
            writeParcelable(ext, flags)
            writeLong(timeStamp)
            // word can be null despite its empty-string default, and writeString and readString
            // carry that null through.
            writeString(word)
            writeParcelable(barrierInfo, flags)
            writeParcelable(flagInfo, flags)
        }
        AppMethodBeat.o(20636)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AVLinkExtraData> = object : Parcelable.Creator<AVLinkExtraData> {
            override fun createFromParcel(source: Parcel): AVLinkExtraData {
                val patchResult = PatchDispatcher.dispatch(arrayOf(source), this, false, 3031, 0)
                if (patchResult.isSupported) {
                    // The dispatched result is cast and returned, and the Parcel is not read on
                    // this path.
                    return patchResult.result as AVLinkExtraData
                }
                AppMethodBeat.i(20617)
                val extraData = AVLinkExtraData(source)
                AppMethodBeat.o(20617)
                return extraData
            }

            override fun newArray(size: Int): Array<AVLinkExtraData?> = arrayOfNulls(size)
        }
    }
}
