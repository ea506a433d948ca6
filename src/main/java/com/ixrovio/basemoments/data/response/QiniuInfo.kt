/*
 * Holds four strings (token, business type, file name and prefix) and makes them Parcelable.
 * writeToParcel writes the strings in a fixed order, and CREATOR reads them back in that order
 * into the constructor. AppMethodBeat i/o calls with matching ids bracket construction, each
 * setter and each parcel step.
 */
package com.ixrovio.basemoments.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

class QiniuInfo(token:String,businessType:String,fileName:String,prefix:String):Parcelable{

    /**
     * Pairs with the o call in the last init block. Init blocks and property initializers run in
     * source order, so this pair spans all four field assignments.
     */
    init {
        AppMethodBeat.i(32169)
    }

    var token:String = token
    set(value) {
        AppMethodBeat.i(32152)
        field= value
        AppMethodBeat.o(32152)
    }

    var businessType:String = businessType
        set(value) {
            AppMethodBeat.i(32157)
            field=value
            AppMethodBeat.o(32157)
        }

    var fileName:String = fileName
        set(value) {
            AppMethodBeat.i(32163)
            field=value
            AppMethodBeat.o(32163)
        }

    var prefix:String = prefix
        set(value) {
            AppMethodBeat.i(32168)
            field=value
            AppMethodBeat.o(32168)
        }

    init {
        AppMethodBeat.o(32169)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(32172)
        parcel.writeString(token)
        parcel.writeString(businessType)
        parcel.writeString(fileName)
        parcel.writeString(prefix)
        AppMethodBeat.o(32172)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QiniuInfo> {
            override fun createFromParcel(parcel: Parcel): QiniuInfo {
                AppMethodBeat.i(32144)
                // The !! throws if a slot reads as null, which writeToParcel never writes because
                // every field is non-null.
                val qiniuInfo=QiniuInfo(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
                AppMethodBeat.o(32144)
                return qiniuInfo
            }

            override fun newArray(size: Int): Array<QiniuInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
