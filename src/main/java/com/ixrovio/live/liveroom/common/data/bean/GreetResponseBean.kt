/*
 * Holds the outcome of sending a greeting and can be passed through a Parcel, with the nullable
 * result written as a flag-prefixed Boolean. When the result is not successful, dealGreetResponse
 * turns the stored error title and content into a GreetSendFailed event posted through LiveHelper.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper

class GreetResponseBean(
  var errorTitle: String? = null,
  var errorContent: String? = null,
  var result: Boolean? = true,
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GreetResponseBean> {
    override fun createFromParcel(parcel: Parcel): GreetResponseBean {
      return GreetResponseBean(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
      )
    }

    override fun newArray(size: Int): Array<GreetResponseBean?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Posts GreetSendFailed with orEmpty-converted title and content only when booleanOrFalse on
   * result is false; otherwise it does nothing.
   */
  fun dealGreetResponse() {
    if (!result.booleanOrFalse()) {
      LiveHelper.postEvent(
        LiveEvent.GreetSendFailed(
          errorTitle.orEmpty(),
          errorContent.orEmpty()
        )
      )
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(errorTitle)
    parcel.writeString(errorContent)
    // Written after both strings to match createFromParcel's read order. For example, false writes
    // 1 then 0 and reads back as false, while null writes a single 0.
    if (result != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (result == true) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
  }
}
