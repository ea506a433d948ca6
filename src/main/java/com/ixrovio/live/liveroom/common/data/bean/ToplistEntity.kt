/*
 * Holds gift ranking data and moves it across a Parcel. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must change
 * together. Each nullable member is preceded by an int flag, 1 for present and 0 for null, and the
 * list also carries its size. Both directions first call PatchDispatcher and, when its result
 * reports isSupported, use that outcome and skip the normal body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @class: ToplistEntity
 * @description: 礼物排行榜信息
 */
class ToplistEntity(
        // 是否上榜
        var onList: Boolean,
        // 高亮查看的人vo
        var viewVO: TopListUserEntity?,
        // 榜单隐身功能开关 1:开启
        var enableRankInvisible: Int,
        // 礼物榜单
        var list: ArrayList<TopListUserEntity>?
) : Parcelable {
    /**
     * Only the exact value 1 turns the invisible-ranking switch on; 0, 2 or any other number gives
     * false.
     */
    fun rankEnable(): Boolean {
        return enableRankInvisible == 1
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToplistEntity> {
            override fun createFromParcel(patchParcel: Parcel): ToplistEntity {
                val patchResult = PatchDispatcher.dispatch(arrayOf(patchParcel), this, false, 3267, 0)
                if (patchResult.isSupported) return patchResult.result as com.ixrovio.live.liveroom.common.data.bean.ToplistEntity
                AppMethodBeat.i(26710)
                val parcel = patchParcel
                // Arguments are read in constructor order, which matches the write order: onList
                // flag, viewVO presence flag then its body, enableRankInvisible, then the list
                // presence flag followed by size and entries.
                val toplistEntity = ToplistEntity(
                        parcel.readInt() != 0,
                        if (parcel.readInt() != 0) TopListUserEntity.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt(),
                        when {
                            parcel.readInt() != 0 -> {
                                // Entries are read one by one after the size. For example, a size
                                // of 3 gives three createFromParcel calls, and a size of 0 gives
                                // an empty list rather than null.
                                val size = parcel.readInt()
                                ArrayList<TopListUserEntity>(size).apply {
                                    repeat(size) {
                                        add(TopListUserEntity.CREATOR.createFromParcel(parcel))
                                    }
                                }
                            }
                            else -> {
                                null
                            }
                        }
                )
                AppMethodBeat.o(26710)
                return toplistEntity
            }

            override fun newArray(size: Int): Array<ToplistEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3268, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26738)
        parcel.writeInt(if (onList) 1 else 0)
        val myViewVO: TopListUserEntity? = viewVO
        if (myViewVO != null) {
            parcel.writeInt(1)
            myViewVO.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(enableRankInvisible)
        val myList: ArrayList<TopListUserEntity>? = list
        if (myList != null) {
            parcel.writeInt(1)
            parcel.writeInt(myList.size)
            // Each entry is written with flags 0, whatever flags this method received.
            for (myTopListUserEntity in myList)
                myTopListUserEntity.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(26738)
    }
}
