/*
 * Carries one tab's category name and its GameBean list across a Parcel. writeToParcel writes the
 * name, then the list size, then each entry through that entry's own writeToParcel. CREATOR reads
 * the values back in exactly that order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 游戏列表每个tab的数据
 */

data class GameCatBean(var catName: String?, var gameList: List<GameBean>) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameCatBean> {
            override fun createFromParcel(parcel: Parcel): GameCatBean {
                AppMethodBeat.i(21856)
                // The count read here must be the size that writeToParcel wrote. Each GameBean
                // then reads its own fields in sequence, so a count of 2 means two back-to-back
                // GameBean reads.
                val bean = GameCatBean(parcel.readString(), MutableList(parcel.readInt()) { GameBean.CREATOR.createFromParcel(parcel) as GameBean })
                AppMethodBeat.o(21856)
                return bean
            }

            override fun newArray(size: Int): Array<GameCatBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3118, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(21869)
        with(parcel) {
            writeString(catName)
            writeInt(gameList.size)
            gameList.forEach {
                it.writeToParcel(this@with, 0)
            }
        }
        AppMethodBeat.o(21869)
    }
}
