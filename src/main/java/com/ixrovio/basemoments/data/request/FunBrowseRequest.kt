/*
 * Carries a moments id and a browse count across an Android Parcel. writeToParcel writes the id
 * string and then the count int, and Creator.createFromParcel reads them back in that same order,
 * so the two must change together. The companion's CREATOR is exposed as a static field through
 * @JvmField, which is where Parcelable lookup finds it.
 */
package com.ixrovio.basemoments.data.request

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class FunBrowseRequest(momentsId : String , var browseCount : Int):Parcelable{
    /**
     * The initializer stores the constructor argument straight into the backing field. Only later
     * assignments run the setter, where a supported dispatch returns early and leaves the old id
     * in place.
     */
    var momentsId : String = momentsId
        set(value) {
            val flag = PatchDispatcher.dispatch(arrayOf(value), this, false, 1839, 0)
            if (flag.isSupported) {
                return
            }
            AppMethodBeat.i(32074)
            field = value
            AppMethodBeat.o(32074)
        }

    init {
        AppMethodBeat.i(32077)
        AppMethodBeat.o(32077)
    }
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val flag = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 1839, 1)
        if (flag.isSupported) {
            return
        }
        AppMethodBeat.i(32079)
        parcel.writeString(momentsId)
        parcel.writeInt(browseCount)
        AppMethodBeat.o(32079)
    }

    class Creator : Parcelable.Creator<FunBrowseRequest> {
        override fun createFromParcel(parcel: Parcel): FunBrowseRequest {
            val flag = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 1838, 0)
            if (flag.isSupported) {
                return flag.result as FunBrowseRequest
            }
            AppMethodBeat.i(32071)
            // A null string read from the parcel becomes "", so a restored request never holds a
            // null id.
            val request = FunBrowseRequest(parcel.readString() ?: "", parcel.readInt())
            AppMethodBeat.o(32071)
            return request
        }

        override fun newArray(size: Int): Array<FunBrowseRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FunBrowseRequest>

        init {
            AppMethodBeat.i(32080)
            CREATOR = Creator()
            AppMethodBeat.o(32080)
        }
    }
}
