/*
 * Holds one page of recommended live rooms (an anchor string, an end flag, an empty-data message,
 * a count and a list of LiveRoomMoreItem) and moves it across Android Parcels. writeToParcel
 * writes the scalar fields, then the list size, then each item. Creator.createFromParcel reads
 * them back in exactly that order and hands each item to LiveRoomMoreItem.CREATOR, so the two
 * methods must change together. Each overridden method except describeContents first calls
 * PatchDispatcher.dispatch and returns its result when isSupported is set; otherwise it runs its
 * own body between AppMethodBeat.i and o calls that share one number.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  @description 直播间推荐
 **/
data class LiveRoomMore(
    var anchor: String = "",
    var end: Boolean = false, // 是否加载完毕
    var emptyMsg: String = "",// 空数据提示文案
    var count: Long = 0,
    var list: MutableList<LiveRoomMoreItem> = ArrayList(0) // 直播间数据
): Parcelable {

    /**
     * Returns 0 because the parcel carries only strings, numbers and nested items, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the five fields in declaration order and returns false at the first difference. The
     * list check uses LiveRoomMoreItem.equals pairwise, so two pages match only when their items
     * match one for one and in the same order.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3168, 6)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        } else {
            AppMethodBeat.i(23297)
            if (this === other) {
                AppMethodBeat.o(23297)
                return true
            } else if (other !is LiveRoomMore) {
                AppMethodBeat.o(23297)
                return false
            } else {
                other as LiveRoomMore
                if (this.anchor != other.anchor) {
                    AppMethodBeat.o(23297)
                    return false
                } else if (this.end != other.end) {
                    AppMethodBeat.o(23297)
                    return false
                } else if (this.emptyMsg != other.emptyMsg) {
                    AppMethodBeat.o(23297)
                    return false
                } else if (this.count != other.count) {
                    AppMethodBeat.o(23297)
                    return false
                } else if (this.list != other.list) {
                    AppMethodBeat.o(23297)
                    return false
                } else {
                    AppMethodBeat.o(23297)
                    return true
                }
            }
        }
    }

    /**
     * Mixes the fields with the multiplier 31 in the same order equals compares them, so equal
     * pages hash alike. For count = 5, count.hashCode() is 5. Because list is mutable and hashed
     * by content, changing it after storing this object in a hash set or map makes the object
     * unfindable there.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3168, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        } else {
            AppMethodBeat.i(23296)
            // end contributes 1 or 0
            val hashcode = (((this.anchor.hashCode() * 31 + (if (this.end) 1 else 0)) * 31 + this.emptyMsg.hashCode()) * 31 + this.count.hashCode()) * 31 + this.list.hashCode()
            AppMethodBeat.o(23296)
            return hashcode
        }
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3168, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String
        } else {
            AppMethodBeat.i(23295)
            val lstr = "LiveRoomMore(anchor=" + this.anchor + ", end=" + this.end + ", emptyMsg=" + this.emptyMsg + ", count=" + this.count + ", list=" + this.list + ")"
            AppMethodBeat.o(23295)
            return lstr
        }
    }

    /**
     * flags is not used, and each item is written with 0. The size goes first because the items
     * carry no terminator, so an empty list writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3168, 7).isSupported) {
            AppMethodBeat.i(23298)
            parcel.writeString(anchor)
            parcel.writeInt(if (this.end) 1 else 0)
            parcel.writeString(this.emptyMsg)
            parcel.writeLong(count)
            parcel.writeInt(this.list.size)
            this.list.forEach {
                it.writeToParcel(parcel, 0)
            }
            AppMethodBeat.o(23298)
        }
    }

    class Creator : Parcelable.Creator<LiveRoomMore> {

        /**
         * Reads in the same order writeToParcel wrote, and one shifted read misaligns every later
         * one. readString()!! throws NullPointerException if the parcel holds a null string where
         * a field here requires a value.
         */
        override fun createFromParcel(source: Parcel): LiveRoomMore {
            val patchResult = PatchDispatcher.dispatch(arrayOf(source), this, false, 3167, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LiveRoomMore
            } else {
                AppMethodBeat.i(23251)
                val anchor = source.readString()!!
                val end = source.readInt() != 0
                val emptyMsg = source.readString()!!
                val count = source.readLong()
                // item count precedes the items
                val figureSize = source.readInt()
                // A figureSize of 0 gives an empty list and skips the loop. A negative value makes
                // the ArrayList constructor throw IllegalArgumentException.
                val list = ArrayList<LiveRoomMoreItem>(figureSize)
                for (i in (0 until figureSize)) {
                    list.add(LiveRoomMoreItem.CREATOR.createFromParcel(source))
                }
                val instance = LiveRoomMore(anchor, end, emptyMsg, count, list)
                AppMethodBeat.o(23251)
                return instance
            }
        }

        override fun newArray(size: Int): Array<LiveRoomMore?> {
            return arrayOfNulls<LiveRoomMore>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<LiveRoomMore>

        init {
            AppMethodBeat.i(23299)
            CREATOR = LiveRoomMore.Creator()
            AppMethodBeat.o(23299)
        }
    }
}
