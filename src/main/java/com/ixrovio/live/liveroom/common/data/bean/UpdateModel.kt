/*
 * Carries update information through a Parcel, writing and reading the six fields in declaration
 * order, with forceUpdate stored as an int. When PatchDispatcher returns a result with
 * isSupported, that result replaces the normal body in either direction.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @class: UpdateModel
 * @description: 更新类
 */
data class UpdateModel(
    var description: String,
    var downloadUrl: String,
    var forceUpdate: Boolean,
    var name: String,
    var versionCode: Int,
    var versionNumber: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateModel> {
            override fun createFromParcel(parcel: Parcel): UpdateModel {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3270, 0)
                if (patchResult.isSupported) return patchResult.result as UpdateModel
                AppMethodBeat.i(26853)
                // A null string read from the parcel becomes an empty string, so these fields
                // never end up null after a read. forceUpdate is true for any nonzero int.
                val model = UpdateModel(
                    description = parcel.readString() ?: "",
                    downloadUrl = parcel.readString() ?: "",
                    forceUpdate = parcel.readInt() != 0,
                    name = parcel.readString() ?: "",
                    versionCode = parcel.readInt(),
                    versionNumber = parcel.readString() ?: ""
                )
                AppMethodBeat.o(26853)
                return model
            }

            override fun newArray(size: Int): Array<UpdateModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Returning here also skips the AppMethodBeat.i/o pair, which the normal path calls with
        // matching ids.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3271, 8).isSupported) {
            return
        }
        AppMethodBeat.i(26941)
        // The write order must match the read order in createFromParcel: description, downloadUrl,
        // forceUpdate, name, versionCode, versionNumber.
        parcel.writeString(description)
        parcel.writeString(downloadUrl)
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(versionCode)
        parcel.writeString(versionNumber)
        AppMethodBeat.o(26941)
    }
}
