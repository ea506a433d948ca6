/*
 * Parcelable pair of an int type and a url string, written type first and then url, and read back
 * by Creator in that same order.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class LabelInfo(var type: Int, var url: String) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4365)
		parcel.writeInt(type)
		parcel.writeString(url)
		AppMethodBeat.o(4365)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<LabelInfo> {
		override fun createFromParcel(parcel: Parcel): LabelInfo {
			// A null url reads back as an empty string, so url is never null after unparceling.
			return LabelInfo(parcel.readInt(), parcel.readString() ?: "")
		}

		override fun newArray(size: Int): Array<LabelInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LabelInfo> = Creator()
	}
}
