/*
 * Makes a search-history list into a home-feed item that can pass through a Parcel. The init block
 * sets its layout values. writeToParcel writes only an int marker, and CREATOR reads that marker
 * to decide whether to build a fresh bean, so a rebuilt bean holds only what init sets.
 */
package com.selmebex.search.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.database.KeywordInfo

class SearchHistoryBean() : HomeItemInfo() {

    var keyWordList: List<KeywordInfo>? = null

    /**
     * This runs for every instance, including those built in createFromParcel, so each one gets
     * the same spanSize and homeItemType.
     */
    init {
        AppMethodBeat.i(4104)
        spanSize = 2
        homeItemType = 242
        AppMethodBeat.o(4104)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4105)
        parcel.writeInt(1)
        AppMethodBeat.o(4105)
    }

    companion object CREATOR : Parcelable.Creator<SearchHistoryBean> {

        init {
            AppMethodBeat.i(4106)
            AppMethodBeat.o(4106)
        }

        override fun createFromParcel(parcel: Parcel): SearchHistoryBean? {
            AppMethodBeat.i(4036)
            // A non-zero marker means a bean was written
            val bean = if (parcel.readInt() != 0) SearchHistoryBean() else null
            AppMethodBeat.o(4036)
            return bean
        }

        override fun newArray(size: Int): Array<SearchHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
