/*
 * Describes one row of the live home list: its item type, span size and exposure flag, plus
 * payload fields for banners, a room, category entries or a subheading. getItemType hands the
 * stored type to the multi-type adapter, which picks the row delegate from it. Parcelling carries
 * only a presence flag. writeToParcel writes 1, and createFromParcel builds a fresh default item
 * when it reads a nonzero int, so no field values survive the trip.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

open class HomeItemInfo : Parcelable, MultiItemEntity {
    var homeItemType: Int? = 0
    var spanSize = 2
    var isExpose: Boolean? = false
    var bannerInfoList: List<LiveBannerInfo>? = null
    var homeSimpleRoomInfo: HomeSimpleRoomInfo? = null
    var categorySecondInfoList: List<CategorySecondInfo>? = null
    var subheadInfo: SubTitleInfo? = null


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeItemInfo> {
            override fun createFromParcel(parcel: Parcel): HomeItemInfo? {
                val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6677, 0)
                if (result.isSupported) {
                    return result.result as HomeItemInfo?
                }
                AppMethodBeat.i(7218)
                var homeItemInfo : HomeItemInfo? = null
                // A 0 flag yields null. Any other value yields an item with type 0, spanSize 2 and
                // isExpose false, taken from init.
                if (parcel.readInt() != 0) {
                    homeItemInfo = HomeItemInfo()
                }
                AppMethodBeat.o(7218)

                return homeItemInfo
            }

            override fun newArray(size: Int): Array<HomeItemInfo?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Every type passes through unchanged, banner type 102 included, and a null type reads as 0.
     */
    override fun getItemType(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6678, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(7237)
        // banner items report the banner type, which the list adapters register their banner row for
        if (homeItemType != null && homeItemType == 102) {
            AppMethodBeat.o(7237)
            return 102
        }
        AppMethodBeat.o(7237)
        return homeItemType?: 0
    }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 6678, 1).isSupported) {
                return
            }
            AppMethodBeat.i(7239)
            parcel.writeInt(1)
            AppMethodBeat.o(7239)
        }

        /**
         * Runs after the property initializers and sets the same defaults again. For example, a
         * new item reports type 0 and spanSize 2 until a converter such as toHomeItems overwrites
         * them.
         */
        init {
            AppMethodBeat.i(7238)
            this.homeItemType = 0
            this.spanSize = 2
            this.isExpose = false
            AppMethodBeat.o(7238)
        }

    }
