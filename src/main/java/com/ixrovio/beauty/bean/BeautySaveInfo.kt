/*
 * Carries a saved beauty setup across an Android Parcel: a list of beauty nodes, an optional
 * filter node, an optional makeup node, an on/off flag and a user id. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because the parcel stores the values
 * without names.
 */
package com.ixrovio.beauty.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 美颜的模型
 */
data class BeautySaveInfo(var beauties: List<Node> = mutableListOf(),
                          var filter: Node? = null,
                          var makeup: Node? = null,
                          var openBeauty: Boolean = true,
                          var userId: String):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        beauties.also {
            // The count goes first so the reader knows how many nodes follow. For two beauties, no
            // filter and a makeup node, the stream is 2, node, node, 0, 1, node, flag, userId.
            parcel.writeInt(it.size)
            it.forEach {  node->
                node.writeToParcel(parcel, 0)
            }
        }
        // A 1 or 0 marker before each optional node lets the reader tell a present node from null.
        filter?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: parcel.writeInt(0)
        makeup?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: parcel.writeInt(0)
        parcel.writeInt(if (openBeauty) 1 else 0)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BeautySaveInfo> {
        override fun createFromParcel(parcel: Parcel): BeautySaveInfo {
            return BeautySaveInfo(
                mutableListOf<Node>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Node.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() != 0) Node.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Node.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BeautySaveInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeautySaveInfo> = Creator()
    }
}
