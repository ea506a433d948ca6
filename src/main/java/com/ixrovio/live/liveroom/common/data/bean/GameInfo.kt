/*
 * Parcels a game entry's seven string fields, writing and reading them in the same order: scene,
 * icon, name, scheme, svgaUrl, tagImg, ext.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GameInfo(var scene: String, var icon: String? = null, var name: String? = null, var scheme: String? = null, var svgaUrl: String? = null, var tagImg: String? = null, var ext: String? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameInfo> {

            override fun createFromParcel(parcel: Parcel): GameInfo {
                // The first string fills the non-null scene, so `!!` throws a NullPointerException
                // if that string is null. The other six strings are kept as read, null included,
                // and their order must match writeToParcel.
                return GameInfo(parcel.readString()!!, parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<GameInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3122, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(21936)
        with(parcel) {
            writeString(scene)
            writeString(icon)
            writeString(name)
            writeString(scheme)
            writeString(svgaUrl)
            writeString(tagImg)
            writeString(ext)
        }
        AppMethodBeat.o(21936)
    }
}
