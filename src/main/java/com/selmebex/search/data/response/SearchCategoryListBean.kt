/*
 * Category entry built on HomeItemInfo, whose category list Gson fills from the "list" key,
 * alongside a name, an id and a selected flag. Only a presence marker crosses a Parcel, so Creator
 * builds a fresh bean with default values.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo

class SearchCategoryListBean() : HomeItemInfo() {

	@SerializedName("list")
	var categoryList: List<CategorySecondInfo>? = null
	var name: String? = null
	var id: String? = null
	var selected: Boolean? = null

	init {
		AppMethodBeat.i(4422)
		// Every new instance starts with selected set to false rather than null, including
		// instances that Creator builds.
		selected = false
		AppMethodBeat.o(4422)
	}

	// 只写入存在标记，字段不参与序列化
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		AppMethodBeat.i(4424)
		parcel.writeInt(1)
		AppMethodBeat.o(4424)
	}

	class Creator : Parcelable.Creator<SearchCategoryListBean> {
		override fun createFromParcel(parcel: Parcel): SearchCategoryListBean? {
			// A zero marker yields null; any other value yields an empty bean.
			return if (parcel.readInt() != 0) SearchCategoryListBean() else null
		}

		override fun newArray(size: Int): Array<SearchCategoryListBean?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SearchCategoryListBean> = Creator()
	}
}
