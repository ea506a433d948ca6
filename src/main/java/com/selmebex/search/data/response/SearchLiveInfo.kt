/*
 * Parcels a live search result made of a show flag, display text, a url and an optional list of
 * live rooms. The list is written as a presence int, then a count, then each room, and
 * createFromParcel reads that sequence back.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.LiveRoomInfo

data class SearchLiveInfo(
	var isShow: Boolean,
	var showText: String,
	var liveUrl: String,
	var liveRoomResults: ArrayList<LiveRoomInfo>?
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4600)
		parcel.writeInt(if (isShow) 1 else 0)
		parcel.writeString(showText)
		parcel.writeString(liveUrl)

		// For example, two rooms write 1, 2 and then both rooms, and a null list writes only 0. An
		// empty list writes 1, 0 and reads back as an empty list, not null.
		if (liveRoomResults != null) {
			parcel.writeInt(1)
			parcel.writeInt(liveRoomResults!!.size)
			for (searchLiveRoomInfo in liveRoomResults!!) {
				parcel.writeParcelable(searchLiveRoomInfo, flags)
			}
		} else {
			parcel.writeInt(0)
		}
		AppMethodBeat.o(4600)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<SearchLiveInfo> {
		override fun createFromParcel(parcel: Parcel): SearchLiveInfo {
			AppMethodBeat.i(4542)
			var list: ArrayList<LiveRoomInfo>? = null
			val ok = parcel.readInt() != 0
			val text = parcel.readString() ?: ""
			val reqUrl = parcel.readString() ?: ""
			if (parcel.readInt() != 0) {
				val size = parcel.readInt()
				list = ArrayList(size)
				for (i in 0 until size) {
					val roomInfo = parcel.readParcelable<LiveRoomInfo>(SearchLiveInfo::class.java.classLoader)
					// Any room that reads back null is skipped, so the list can end up shorter
					// than size.
					roomInfo?.let { list.add(it) }
				}
			}
			val info = SearchLiveInfo(ok, text, reqUrl, list)
			AppMethodBeat.o(4542)
			return info
		}

		override fun newArray(size: Int): Array<SearchLiveInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SearchLiveInfo> = Creator()
	}

}
