/*
 * Parcelable quick-reply result with a nullable Int type, an icon and a name, written and read in
 * that order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description :快速回复的返回数据
 */

data class GreetReplyBean(
  val replyType: Int? = 0,
  val icon: String? = "",
  val name: String? = ""
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GreetReplyBean> {
    override fun createFromParcel(parcel: Parcel): GreetReplyBean {
      return GreetReplyBean(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<GreetReplyBean?> {
      return arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Because Parcel has no nullable int, replyType is written as a flag of 1 followed by the
    // value, or as a lone 0 when it is null. createFromParcel reads the flag first, so null comes
    // back as null rather than 0.
    if (replyType != null) {
      parcel.writeInt(1)
      parcel.writeInt(replyType)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(icon)
    parcel.writeString(name)
  }

  override fun describeContents(): Int {
    return 0
  }
}
