/*
 * Home-feed item holding a category id, a name, a second-level category list and a selection flag,
 * filled from JSON by Gson. Parcelling carries only whether an instance exists. writeToParcel
 * emits a single int, and the CREATOR turns a nonzero int into a fresh bean with default fields,
 * so values set before parcelling are absent afterwards.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.avenger.base.PatchDispatcher

class CategoryAllListBean : HomeItemInfo {
    var id: String? = null
    var name: String? = null
    /**
     * Gson fills this from the JSON key "list", not from the property name.
     */
    @SerializedName("list")
    var categoryList: List<CategorySecondInfo>? = null
    var selected: Boolean? = false

    constructor() : super() {
        AppMethodBeat.i(58930)
        AppMethodBeat.o(58930)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 6153, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58931)
        // Only a presence marker is written; the fields are not parcelled.
        parcel.writeInt(1)
        AppMethodBeat.o(58931)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryAllListBean?> {
            override fun createFromParcel(parcel: Parcel): CategoryAllListBean? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6152, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as CategoryAllListBean?
                }
                AppMethodBeat.i(58929)
                // Reads the one int written by writeToParcel. Zero yields null; anything else
                // yields a new bean whose fields are all null except selected, which is false.
                val bean = if (parcel.readInt() != 0) CategoryAllListBean() else null
                AppMethodBeat.o(58929)
                return bean
            }

            override fun newArray(size: Int): Array<CategoryAllListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
