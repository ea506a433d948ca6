/*
 * Parcelable keyword entry holding nickname, text and scheme strings, each optional and null by
 * default.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

class SearchKeyWordInfo(var nickname: String? = null, var text: String? = null, var scheme: String? = null) :
	Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4486)
		// The order nickname, text, scheme must match the three readString calls in
		// createFromParcel.
		parcel.writeString(nickname)
		parcel.writeString(text)
		parcel.writeString(scheme)
		AppMethodBeat.o(4486)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<SearchKeyWordInfo> {
		override fun createFromParcel(parcel: Parcel): SearchKeyWordInfo {
			// Nulls stay null here rather than being turned into empty strings.
			return SearchKeyWordInfo(
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<SearchKeyWordInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SearchKeyWordInfo> = Creator()
	}
}
