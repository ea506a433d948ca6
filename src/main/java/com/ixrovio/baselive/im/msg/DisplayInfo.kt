/*
 * Parcelable form of one placeholder's display style, written and read field by field in one fixed
 * order.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

/**
 * 通用消息里一个占位的展示方式：type 决定按文字、本地图、红包图或网络图替换，content 为文字或图片地址
 */
class DisplayInfo(val type: Int?, val content: String?, val size: SizeInfo?) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: type as a boxed value so null survives, then
     * content, then a 0/1 flag ahead of the optional size.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        if (parcel.readInt() != 0) SizeInfo.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(type)
        parcel.writeString(content)
        // A flag of 1 comes before the size's own fields; a null size writes only 0, which the
        // reading constructor checks.
        size?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DisplayInfo> {
        override fun createFromParcel(parcel: Parcel): DisplayInfo = DisplayInfo(parcel)

        override fun newArray(size: Int): Array<DisplayInfo?> = arrayOfNulls(size)
    }
}
