/*
 * Turns a product list reply into a Parcel and back. writeToParcel lays the fields out flat in a
 * fixed order: the product count, then each DiamondInfo as a Serializable, then the SLA title and
 * url, then the reminder count, then each reminder's three strings. Creator.createFromParcel reads
 * them back in that same order, so a change to one side must be made on the other too. No type
 * tags are written for the nested objects, so the reader relies on position alone.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcel
import android.os.Parcelable

data class ProductListResponse(
        var productResponseList: List<DiamondInfo>,
        var slaResponse: SLAResponse,
        var list: List<ReminderObject>
) : Parcelable {
    data class SLAResponse(
            var title: String,
            var url: String
    ) : Parcelable {

        /**
         * Title must come before url to match the read order in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SLAResponse> {
            override fun createFromParcel(parcel: Parcel): SLAResponse {
                return SLAResponse(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SLAResponse?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SLAResponse> = Creator()
        }

    }

    /**
     * The count goes first so the reader knows how many items to read; an empty list writes just
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productResponseList.size);
        productResponseList.forEach { it ->
            parcel.writeSerializable(it)
        }

        // This is written inline with no class name, so the reader must call SLAResponse.CREATOR
        // at exactly this position.
        slaResponse.writeToParcel(parcel, 0)
        parcel.writeInt(list.size);
        list.forEach { it ->
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProductListResponse> {
        override fun createFromParcel(parcel: Parcel): ProductListResponse {
            // Diamond entries are written as Serializable, one per counted item
            var productCount = parcel.readInt()
            val productResponseList = ArrayList<DiamondInfo>(productCount)
            while (productCount != 0) {
                // With a count of 2, this runs twice and consumes exactly two serialized entries.
                productResponseList.add(parcel.readSerializable() as DiamondInfo)
                productCount--
            }
            // Reads the title and url strings that follow the last product.
            val slaResponse = SLAResponse.CREATOR.createFromParcel(parcel)
            var reminderCount = parcel.readInt()
            val list = ArrayList<ReminderObject>(reminderCount)
            while (reminderCount != 0) {
                list.add(ReminderObject.CREATOR.createFromParcel(parcel))
                reminderCount--
            }
            return ProductListResponse(productResponseList, slaResponse, list)
        }

        override fun newArray(size: Int): Array<ProductListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductListResponse> = Creator()
    }

    data class ReminderObject(
            var context: String,
            var highLight: String,
            var url: String
    ) : Parcelable {

        /**
         * The order context, highLight, url matches the three readString calls in the Creator
         * below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(context)
            parcel.writeString(highLight)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ReminderObject> {
            override fun createFromParcel(parcel: Parcel): ReminderObject {
                // The arguments are evaluated left to right, so the strings fill the constructor
                // parameters in the order they were written.
                return ReminderObject(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ReminderObject?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReminderObject> = Creator()
        }

    }
}
