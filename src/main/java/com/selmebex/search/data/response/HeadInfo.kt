/*
 * Carries a header's title, display text and show-more flag across a Parcel; writeToParcel and
 * Creator must handle the same three values in the same order.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

class HeadInfo(var title: String, var showText: String, var showMore: Boolean) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4316)
		parcel.writeString(title)
		parcel.writeString(showText)
		// The boolean is stored as an int: true writes 1 and false writes 0.
		parcel.writeInt(if (showMore) 1 else 0)
		AppMethodBeat.o(4316)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<HeadInfo> {
		override fun createFromParcel(parcel: Parcel): HeadInfo {
			// A null string reads back as an empty string, and any non-zero int reads back as
			// true.
			return HeadInfo(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt() != 0)
		}

		override fun newArray(size: Int): Array<HeadInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HeadInfo> = Creator()
	}
}
