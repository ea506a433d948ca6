/*
 * Carries one update offer (download URL, forced flag, text, version and title) to UpdaterManager
 * and across Parcel boundaries. The file name comes from an MD5 of the URL, and the description
 * falls back to a fixed prompt. writeToParcel and Creator must use the same field order for a
 * round trip to restore the model.
 */
package com.ixrovio.update.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.MD5
import com.velvatra.avenger.base.PatchDispatcher

data class UpdateModel(val downloadUrl: String?,
                       val forceUpdate: Boolean,
                       val content: String?,
                       val version: String?,
                       val title: String?) : Parcelable {
    fun getFileName(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 595, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(39413)
        // One URL always gives the same name, in the form digest plus ".apk". How a null URL is
        // handled depends on MD5.encrypt.
        val name = MD5.encrypt(downloadUrl) + ".apk"
        AppMethodBeat.o(39413)
        return name
    }

    fun needMustUpdate(): Boolean {
        return forceUpdate
    }

    fun getUpdateDescription(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 595, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(39416)
        // A null or empty content gives the fixed default prompt, so callers always get non-empty
        // text.
        val result2 = if (TextUtils.isEmpty(content)) {
            "当前版本过低，请升级到最新的版本"
        } else {
            content!!
        }
        AppMethodBeat.o(39416)

        return result2
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 595, 6).isSupported) {
            return
        }
        AppMethodBeat.i(39446)
        // Writes fields in constructor order, which createFromParcel reads back in the same
        // sequence. The boolean is stored as 1 or 0 and read back as true when nonzero.
        parcel.writeString(downloadUrl)
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(version)
        parcel.writeString(title)
        AppMethodBeat.o(39446)
    }

    class Creator : Parcelable.Creator<UpdateModel> {
        override fun createFromParcel(parcel: Parcel): UpdateModel {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 594, 0)
            if (result.isSupported) {
                return result.result as UpdateModel
            }
            AppMethodBeat.i(39401)
            val model = UpdateModel(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            AppMethodBeat.o(39401)
            return model
        }

        override fun newArray(size: Int): Array<UpdateModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateModel> = Creator()
    }
}
