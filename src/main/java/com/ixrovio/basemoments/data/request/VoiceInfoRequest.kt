/*
 * Carries a voice clip's url and its duration across an Android Parcel. writeToParcel writes the
 * url string and then the duration as a long, and Creator.createFromParcel reads them in the same
 * order, so both sides must stay aligned. CREATOR, exposed through @JvmField in the companion, is
 * the static field Parcelable lookup uses.
 */
package com.ixrovio.basemoments.data.request

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class VoiceInfoRequest(url : String, var duration : Long):Parcelable{
    /**
     * Construction writes the backing field directly. Only reassignment passes through the setter,
     * where a supported dispatch skips the store and keeps the previous url.
     */
    var url : String = url
        set(value) {
            val flag = PatchDispatcher.dispatch(arrayOf(value), this, false, 1841, 0)
            if (flag.isSupported) {
                return
            }
            AppMethodBeat.i(32092)
            field = value
            AppMethodBeat.o(32092)
        }

    init {
        AppMethodBeat.i(32095)
        AppMethodBeat.o(32095)
    }
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val flag = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 1841, 1)
        if (flag.isSupported) {
            return
        }
        AppMethodBeat.i(32099)
        parcel.writeString(url)
        parcel.writeLong(duration)
        AppMethodBeat.o(32099)
    }

    class Creator : Parcelable.Creator<VoiceInfoRequest> {
        override fun createFromParcel(parcel: Parcel): VoiceInfoRequest {
            val flag = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 1840, 0)
            if (flag.isSupported) {
                return flag.result as VoiceInfoRequest
            }
            AppMethodBeat.i(32088)
            // A null url read back is replaced with "", and the duration is read as a long to
            // match writeLong above.
            val request =  VoiceInfoRequest(parcel.readString() ?: "", parcel.readLong())
            AppMethodBeat.o(32088)
            return request
        }

        override fun newArray(size: Int): Array<VoiceInfoRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceInfoRequest>

        init {
            AppMethodBeat.i(32101)
            CREATOR = Creator()
            AppMethodBeat.o(32101)
        }
    }
}
