/*
 * Wraps a BusinessMessage so it can travel as a Parcelable. Writing and reading both delegate
 * wholly to BusinessMessage, so the parcel holds only the message's own data.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.os.Parcel
import android.os.Parcelable

import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage


data class ChatEvent(var message: BusinessMessage) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        message.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ChatEvent> {
        /**
         * Reads the message back from the same parcel position it was written to. The non-null
         * assertion throws if the creator yields null.
         */
        override fun createFromParcel(parcel: Parcel) = ChatEvent(BusinessMessage.CREATOR.createFromParcel(parcel)!!)
        override fun newArray(size: Int): Array<ChatEvent?> = arrayOfNulls(size)
    }
}
