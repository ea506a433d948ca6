/*
 * Home page payload combining room entries, banners and second-level categories with a paging
 * cursor and an end flag, parcelled by hand. writeToParcel and the CREATOR walk the same fixed
 * sequence: three optional lists, then cursor, then end. Each list is framed as a presence int
 * followed, when present, by a count and that many Parcelable items. Reading must consume exactly
 * what writing produced, in the same order, or every later value is misread.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.velvatra.avenger.base.PatchDispatcher

class HomeDataMerge(
    var roomList: List<HomeSimpleRoomInfo>?=null,
    var banner:List<LiveBannerInfo>?=null,
    var categorySecondInfoList:List<CategorySecondInfo>?=null,
    var cursor:String?="",
    var end:Boolean=false
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(PatchDispatcher.dispatch(arrayOf(parcel,flags),this,false,6157,0).isSupported){
            return
        }
        AppMethodBeat.i(58943)
        // Example: two rooms write 1, then 2, then two parcelables, while a null list writes just
        // 0. An empty list writes 1, 0 and comes back as an empty list, not null.
        if(roomList!= null){
            parcel.writeInt(1)
            parcel.writeInt(roomList!!.size)
            for (item in roomList!!){
                parcel.writeParcelable(item,flags)
            }
        }else parcel.writeInt(0)
        if(banner!= null){
            parcel.writeInt(1)
            parcel.writeInt(banner!!.size)
            for (item in banner!!){
                parcel.writeParcelable(item,flags)
            }
        }else parcel.writeInt(0)
        if(categorySecondInfoList!= null){
            parcel.writeInt(1)
            parcel.writeInt(categorySecondInfoList!!.size)
            for (item in categorySecondInfoList!!){
                parcel.writeParcelable(item,flags)
            }
        }else parcel.writeInt(0)
        // cursor may be null here. writeString accepts null and readString returns it as null.
        parcel.writeString(cursor)
        // end travels as an int, 1 for true and 0 for false, matching the != 0 test on read.
        parcel.writeInt(if (end) 1 else 0)
        AppMethodBeat.o(58943)
    }
    companion object CREATOR : Parcelable.Creator<HomeDataMerge> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HomeDataMerge? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6156, 0)
            if (patchResult.isSupported) {
                return patchResult.result as HomeDataMerge?
            }
            AppMethodBeat.i(58941)
            var roomList1: ArrayList<HomeSimpleRoomInfo?>? = null
            var bannerList1: ArrayList<LiveBannerInfo?>? = null
            var categorySecondList:ArrayList<CategorySecondInfo?>? = null
            if(parcel.readInt()!=0){
                val itemCount1 = parcel.readInt()
                roomList1 = ArrayList<HomeSimpleRoomInfo?>(itemCount1)
                // downTo(1) counts from itemCount1 down to 1, so the loop runs itemCount1 times
                // and not at all for zero. Each item is resolved through HomeDataMerge's class
                // loader.
                for (ri1 in itemCount1.downTo(1)) {
                    roomList1.add(
                        parcel.readParcelable<HomeSimpleRoomInfo>(
                            HomeDataMerge::class.java.getClassLoader()
                        )
                    )
                }
            }
            if(parcel.readInt() != 0){
                val itemCount2 = parcel.readInt()
                bannerList1 = ArrayList<LiveBannerInfo?>(itemCount2)
                for (ri2 in itemCount2.downTo(1)) {
                    bannerList1.add(
                        parcel.readParcelable<LiveBannerInfo>(
                            HomeDataMerge::class.java.getClassLoader()
                        )
                    )
                }
            }
            if(parcel.readInt()!=0){
                val itemCount2 = parcel.readInt()
                categorySecondList = ArrayList<CategorySecondInfo?>(itemCount2)
                for (ri3 in itemCount2.downTo(1)) {
                    categorySecondList.add(
                        parcel.readParcelable<CategorySecondInfo>(
                            HomeDataMerge::class.java.getClassLoader()
                        )
                    )
                }
            }
            // The lists were built with nullable element types and are cast to the property types
            // without a check, which the suppression covers. cursor and end are read inside the
            // argument list after the three lists, matching the write order.
            val merge = HomeDataMerge(
                roomList1 as List<HomeSimpleRoomInfo>?,
                bannerList1 as List<LiveBannerInfo>?,
                categorySecondList as List<CategorySecondInfo>?,
                parcel.readString(),
                parcel.readInt() != 0,
            )
            AppMethodBeat.o(58941)
            return merge
        }

        override fun newArray(size: Int): Array<HomeDataMerge?> {
            return arrayOfNulls<HomeDataMerge?>(size)
        }
    }

}
