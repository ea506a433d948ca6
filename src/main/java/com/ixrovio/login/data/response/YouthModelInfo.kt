/*
 * Moves one int status through Android Parcels. writeToParcel writes youthModeStatus, and the
 * nested Creator, published as the static CREATOR field, reads that same int back into a new
 * instance, so the write side and the read side must keep the same order. Both methods first call
 * PatchDispatcher, and when its result is supported they return that result without running their
 * body.
 */
package com.ixrovio.login.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class YouthModelInfo @JvmOverloads constructor(var youthModeStatus: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dest, flags), this, false, 2030, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30847)
        dest.writeInt(youthModeStatus)
        AppMethodBeat.o(30847)
    }

    class Creator : Parcelable.Creator<YouthModelInfo> {
        override fun createFromParcel(source: Parcel): YouthModelInfo {
            val result: PatchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    source
                ), this, false, 2029, 0
            )
            if (result.isSupported) {
                return result.result as YouthModelInfo
            }
            AppMethodBeat.i(30845)
            val youthModeInfo = YouthModelInfo(source.readInt())
            AppMethodBeat.o(30845)
            return youthModeInfo
        }

        override fun newArray(size: Int): Array<YouthModelInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        init {
            AppMethodBeat.i(30848)
            AppMethodBeat.o(30848)
        }

        @JvmField
        val CREATOR = Creator()
    }
}
