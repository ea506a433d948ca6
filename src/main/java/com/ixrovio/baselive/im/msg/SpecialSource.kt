/*
 * Carries a media resource description (an mp4 URL, its md5, a custom flag and optional extra
 * string pairs) and flattens it into an Android Parcel and back. writeToParcel and
 * Creator.createFromParcel must keep the same field order, since a Parcel holds no field names.
 * Each nullable Boolean and map field is prefixed by an int presence flag: 0 means null, 1 means a
 * value follows.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.LinkedHashMap

data class SpecialSource(val mp4Url: String? = "", val md5: String? = "", val isCustom: Boolean? = false, val extraInfo: Map<String, String>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports this call as supported, the method returns at once and
        // writes nothing; otherwise the layout below is written.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8448, 4).isSupported) {
            return
        }
        AppMethodBeat.i(18999)
        parcel.writeString(mp4Url)
        parcel.writeString(md5)
        isCustom?.let {
            parcel.writeInt(1)
            // Example: isCustom = true writes 1 then 1, false writes 1 then 0, and null writes a
            // single 0.
            parcel.writeInt(if (isCustom) 1 else 0)
        } ?: parcel.writeInt(0)

        extraInfo?.let {
            parcel.writeInt(1)
            // The size comes before the pairs so the reader knows how many key/value strings to
            // consume; a map holding "a" to "b" writes 1, 1, "a", "b".
            parcel.writeInt(extraInfo.size)
            for ((key, value) in extraInfo) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(18999)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialSource> = Creator()
    }

    class Creator : Parcelable.Creator<SpecialSource> {
        override fun createFromParcel(parcel: Parcel): SpecialSource {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8447, 0)
            if (result.isSupported) {
                return result.result as SpecialSource
            }
            AppMethodBeat.i(18979)
            // Reads in the writer's order; a presence flag of 0 yields null, and any other flag
            // makes the next int the value.
            val source = SpecialSource(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    if (parcel.readInt() != 0) {
                        val count = parcel.readInt()
                        // LinkedHashMap keeps the pairs in the order they were written.
                        LinkedHashMap<String, String>(count).apply {
                            (0 until count).forEach { _ ->
                                put(parcel.readString()!!, parcel.readString()!!)
                            }
                        }
                    } else {
                        null
                    }
            )
            AppMethodBeat.o(18979)
            return source
        }

        override fun newArray(size: Int): Array<SpecialSource?> {
            return arrayOfNulls(size)
        }
    }


}
