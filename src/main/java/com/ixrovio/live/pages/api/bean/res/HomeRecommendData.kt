/*
 * Recommendation page payload: a list of home items plus a paging cursor and an end flag,
 * parcelled by hand. The list is written as a presence int, a count and the items, followed by
 * cursor and end, and the CREATOR reads them back in that same order.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.avenger.base.PatchDispatcher

class HomeRecommendData(
    var homeDataList:List<HomeItemInfo>?,
    var cursor:String?="",
    var end:Boolean=false
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(PatchDispatcher.dispatch(arrayOf(parcel,flags),this,false,6161,0).isSupported){
            return
        }
        AppMethodBeat.i(58950)
        if(homeDataList!= null){
            parcel.writeInt(1)
            parcel.writeInt(homeDataList!!.size)
            for (item in homeDataList!!){
                // writeParcelable records each item's concrete class before its contents, and
                // readParcelable uses that class's CREATOR. As a result, a CategoryAllListBean in
                // this list comes back as an empty bean, because its own parcel form holds no
                // fields.
                parcel.writeParcelable(item,flags)
            }
        }else parcel.writeInt(0)
        parcel.writeString(cursor)
        parcel.writeInt(if (end) 1 else 0)
        AppMethodBeat.o(58950)
    }

    companion object CREATOR : Parcelable.Creator<HomeRecommendData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HomeRecommendData? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6160, 0)
            if (patchResult.isSupported) {
                return patchResult.result as HomeRecommendData?
            }
            AppMethodBeat.i(58948)
            var roomList1: ArrayList<HomeItemInfo?>? = null
            if (parcel.readInt() != 0) {
                val itemCount1 = parcel.readInt()
                roomList1 = ArrayList<HomeItemInfo?>(itemCount1)
                for (ri1 in itemCount1.downTo(1)){
                    roomList1.add(
                        parcel.readParcelable<HomeItemInfo>(
                            HomeRecommendData::class.java.getClassLoader()
                        )
                    )
                }
            }
            // cursor is read before end because Kotlin evaluates arguments left to right,
            // mirroring the write order. The list cast is unchecked.
            val data = HomeRecommendData(roomList1 as List<HomeItemInfo>?,parcel.readString(), parcel.readInt() != 0)
            AppMethodBeat.o(58948)
            return data
        }

        override fun newArray(size: Int): Array<HomeRecommendData?> {
            return arrayOfNulls<HomeRecommendData?>(size)
        }
    }

}
