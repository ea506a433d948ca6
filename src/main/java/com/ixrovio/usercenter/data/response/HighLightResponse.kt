/*
 * Parcels a flag and a list of HightlightVO entries. writeToParcel writes the flag as an int, then
 * the entry count, then each entry's own fields. Creator reads the same sequence back and hands
 * each entry to HightlightVO.CREATOR.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable

data class HighLightResponse(var open:Boolean, var list : ArrayList<HightlightVO>) : Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let{
            it.writeInt(if (open) 1 else 0)
            it.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    class Creator : Parcelable.Creator<HighLightResponse> {
        override fun createFromParcel(parcel: Parcel) = HighLightResponse(parcel.readInt()!=0,parcel.let{
            var list = ArrayList<HightlightVO>()
            var readInt =it.readInt()
            // The loop counts down from the stored size, so an empty list reads only the zero and
            // adds nothing.
            while (readInt!=0){
                list.add(HightlightVO.CREATOR.createFromParcel(it))
                readInt--
            }
            list
        })
        override fun newArray(size: Int): Array<HighLightResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighLightResponse> = Creator()
    }

}
