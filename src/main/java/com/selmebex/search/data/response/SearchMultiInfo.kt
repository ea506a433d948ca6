/*
 * Search result item that can hold a user, a live room and a title, and reports searchItemType as
 * its item type. Only a presence marker is parcelled, so Creator returns a new instance whose
 * fields are empty.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo

class SearchMultiInfo() : HomeItemInfo() {

	var userInfo:SearchUserInfo? = null
	var liveRoomInfo: HomeSimpleRoomInfo? = null
	var searchItemType = 0
	var title: String? = null

	override fun getItemType(): Int {
		// The value is 0 until a caller sets searchItemType.
		return searchItemType
	}

	// 只写入存在标记，字段不参与序列化
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4683)
		parcel.writeInt(1)
		AppMethodBeat.o(4683)
	}

	class Creator : Parcelable.Creator<SearchMultiInfo> {
		override fun createFromParcel(parcel: Parcel): SearchMultiInfo? {
			// A zero marker yields null; any other value yields a new item with type 0.
			return if (parcel.readInt() != 0) SearchMultiInfo() else null
		}

		override fun newArray(size: Int): Array<SearchMultiInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SearchMultiInfo> = Creator()
	}
}
