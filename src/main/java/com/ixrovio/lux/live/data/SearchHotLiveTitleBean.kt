/*
 * Defines a home list item that the init block marks with homeItemType 241, holding scheme, title,
 * desc and showArrow. Parceling writes only a single int marker and none of the fields.
 * CREATOR.createFromParcel reads that marker and returns either a new instance with default field
 * values or null. Both parcel methods ask PatchDispatcher.dispatch first and return early when it
 * reports isSupported.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class SearchHotLiveTitleBean : HomeItemInfo() {
    /**
     * Declared as val with null and no setter, so nothing in this class ever sets it to another
     * value.
     */
    val scheme: String? = null
    private var title: String? = null
    private var desc: String? = null
    /**
     * The default is false, but null is also allowed.
     */
    private var showArrow: Boolean? = false

    init {
        // Set in init so every instance carries 241, including those built by createFromParcel.
        homeItemType = 241
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6704, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8037)
        // Only the marker 1 is written. title, desc and showArrow are not parceled.
        parcel.writeInt(1)
        AppMethodBeat.o(8037)
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getDesc(): String? {
        return desc
    }

    fun setDesc(desc: String?) {
        this.desc = desc
    }

    fun getShowArrow(): Boolean? {
        return showArrow
    }

    fun setShowArrow(showArrow: Boolean?) {
        this.showArrow = showArrow
    }

    companion object CREATOR : Parcelable.Creator<SearchHotLiveTitleBean> {
        /**
         * The return type is nullable because a zero marker produces null.
         */
        override fun createFromParcel(parcel: Parcel): SearchHotLiveTitleBean? {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6703, 0)
            if (patchResult.isSupported) {
                return patchResult.result as SearchHotLiveTitleBean?
            }
            AppMethodBeat.i(8016)
            // Non-zero gives a fresh instance with default fields, and 0 gives null. writeToParcel
            // here always writes 1.
            val searchHotLiveTitleBean =  if (parcel.readInt() != 0) SearchHotLiveTitleBean() else null
            AppMethodBeat.o(8016)
            return searchHotLiveTitleBean
        }

        override fun newArray(size: Int): Array<SearchHotLiveTitleBean?> {
            return arrayOfNulls(size)
        }

    }
}
