/*
 * Converts room and category lists into HomeItemInfo rows for the multi-type live adapter.
 * toHomeItems makes one room row per entry, and toCategoryItem packs a whole category list into a
 * single row. Both first let PatchDispatcher.dispatch supply the result.
 */
package com.ixrovio.lux.live.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HomeItemInfoTransferUtil {
    companion object{

        /**
         * 数据转换
         */
        fun toHomeItems(list : List<HomeSimpleRoomInfo>? = null) : ArrayList<HomeItemInfo>{
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6679, 0)
            if (result.isSupported) {
                return result.result as ArrayList<HomeItemInfo>
            }
            AppMethodBeat.i(7265)
            // A null list gives an empty list, never null. For example, three rooms yield three
            // rows of type 101 with spanSize 1.
            val homeItemList = arrayListOf<HomeItemInfo>()
            list?.let {
                list.forEach {
                    val itemInfo = HomeItemInfo()
                    itemInfo.homeSimpleRoomInfo = it
                    itemInfo.homeItemType = 101
                    itemInfo.spanSize = 1
                    homeItemList.add(itemInfo)

                }
            }
            AppMethodBeat.o(7265)
            return homeItemList
        }

        fun toCategoryItem(list: List<CategorySecondInfo>?) : HomeItemInfo? {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6679, 1)
            if (result.isSupported) {
                return result.result as HomeItemInfo?
            }
            var itemInfo :HomeItemInfo? = null
            AppMethodBeat.i(7268)
            // A null list returns null, while an empty list still returns a type-103 row holding
            // an empty copy. The copy is shallow, so the row shares the same CategorySecondInfo
            // objects as the caller's list.
            list?.let {
                itemInfo = HomeItemInfo()
                val clist = arrayListOf<CategorySecondInfo>()
                clist.addAll(list!!)
                itemInfo!!.categorySecondInfoList = clist
                itemInfo!!.homeItemType = 103
            }
            AppMethodBeat.o(7268)
            return itemInfo
        }

    }
}
