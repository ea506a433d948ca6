/*
 * Carries one second-level category entry made of four nullable strings and lets it travel in a
 * Parcel. writeToParcel writes icon, name, id and scheme in that order. CREATOR.createFromParcel
 * reads four strings back into the constructor in the same order, so both sides must change
 * together.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class CategorySecondInfo(
    var icon :String?,
    var name :String?,
    var id :String?,
    var scheme :String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategorySecondInfo> = object :
            Parcelable.Creator<CategorySecondInfo> {
            override fun newArray(size: Int): Array<CategorySecondInfo?> {
                return arrayOfNulls<CategorySecondInfo>(size)
            }

            // Constructor arguments are evaluated left to right, so the first string read becomes
            // icon. Null strings written by writeString come back as null.
            override fun createFromParcel(parcel: Parcel): CategorySecondInfo? {
                val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6675, 0)
                if (result.isSupported) {
                    return result.result as CategorySecondInfo?
                }
                AppMethodBeat.i(7178)
                val categorySecondInfo = CategorySecondInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
                AppMethodBeat.o(7178)
                return categorySecondInfo
            }
        }
    }

    /**
     * A value of 0 means the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 6676, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7206)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(scheme)
        AppMethodBeat.o(7206)
    }

}
