/*
 * Parcelable player entry holding a uid and a game URL. writeToParcel writes uid then gameUrl, and
 * createFromParcel reads them back in that argument order. GobangGameData embeds these records
 * inline in its own parcel, so this layout also shapes that parcel.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description :参与游戏的玩家对象
 */
data class GobangMembers(
  var uid: String? = "",
  var gameUrl: String? = ""
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GobangMembers> {
    override fun createFromParcel(parcel: Parcel): GobangMembers {
      return GobangMembers(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<GobangMembers?> {
      return arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(uid)
    parcel.writeString(gameUrl)
  }

  override fun describeContents(): Int {
    return 0
  }
}
