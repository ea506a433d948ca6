/*
 * Item that holds the category labels for a list row; it is Parcelable and writes only
 * categoryLabelList.
 */
package com.ixrovio.live.pages.adapter

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.lux.live.data.HomeItemInfo

class CategoryLiveItemInfo(
    var categoryLabelList: MutableList<CategoryLabelInfo>? = null
) : HomeItemInfo(), Parcelable {

    /**
     * Layout is a presence flag (1 or 0), then the size, then each label in order. For example,
     * two labels give 1, 2, label, label, while null gives just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        val list = categoryLabelList;
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryLiveItemInfo> {
        override fun createFromParcel(parcel: Parcel): CategoryLiveItemInfo {
            // 标记位非0时依次读取数量和各标签
            val list: ArrayList<CategoryLabelInfo>? = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val labels = ArrayList<CategoryLabelInfo>(size)
                // Counts down from the read size and reads one label per step, in write order. An
                // empty list written with flag 1 comes back empty, not null.
                while (size != 0) {
                    labels.add(CategoryLabelInfo.CREATOR.createFromParcel(parcel) as CategoryLabelInfo)
                    size--
                }
                labels
            } else {
                null
            }
            return CategoryLiveItemInfo(list)
        }

        override fun newArray(size: Int): Array<CategoryLiveItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
