/*
 * Carries a gobang room's game data across Android Parcel boundaries through a hand-written
 * CREATOR that reads fields in exactly the order writeToParcel writes them. The member list
 * travels as a count followed by each GobangMembers record written inline, so any field added or
 * moved must change both methods together.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description :五子棋房间内的游戏数据
 */
data class GobangGameData(
  var roomId: String? = "",//房间ID
  var gameId: String? = "",//游戏ID
  var ownerUid: String? = "",//房主的uid
  var gamePath: String? = "",//游戏地址
  var members: List<GobangMembers> = emptyList(),
  var viewerUrl: String? = ""//观战地址
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GobangGameData> {
    override fun createFromParcel(parcel: Parcel): GobangGameData {
      val roomId = parcel.readString()
      val gameId = parcel.readString()
      val ownerUid = parcel.readString()
      val gamePath = parcel.readString()
      // This count must equal the members.size written by writeToParcel; for example, 2 means two
      // uid/gameUrl pairs follow before viewerUrl.
      val size = parcel.readInt()
      val members = ArrayList<GobangMembers>(size)
      repeat(size) {
        members.add(GobangMembers.createFromParcel(parcel))
      }
      val viewerUrl = parcel.readString()
      return GobangGameData(roomId, gameId, ownerUid, gamePath, members, viewerUrl)
    }

    override fun newArray(size: Int): Array<GobangGameData?> {
      return arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(roomId)
    parcel.writeString(gameId)
    parcel.writeString(ownerUid)
    parcel.writeString(gamePath)
    // With an empty list only 0 is written here, so viewerUrl comes straight after the count.
    parcel.writeInt(members.size)
    members.forEach {
      it.writeToParcel(parcel, 0)
    }
    parcel.writeString(viewerUrl)
  }

  override fun describeContents(): Int {
    return 0
  }
}
