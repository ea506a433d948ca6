/*
 * Holds a link session's state, result flag, tooth list, rank lists for both sides, two gifts and
 * timestamps as an immutable Parcelable. writeToParcel writes the fields one by one, and the
 * Parcel constructor called by CREATOR reads them back in the same order. The nullable lists and
 * the nullable startTime each get a leading int of 1 for present or 0 for null. This lets a reader
 * tell a null list apart from an empty one. As in AVLinkExtraData, PatchDispatcher is consulted
 * first, and AppMethodBeat.i/o bracket the normal path.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.baselive.im.msg.SharkRankUser
import com.velvatra.avenger.base.PatchDispatcher
import java.util.ArrayList

data class AVLinkSharkData(
  val state: Int,
  val result: Boolean,
  val toothList: List<Tooth>?,
  val ourSideRank: List<SharkRankUser>?,
  val otherSideRank: List<SharkRankUser>?,
  val biscuitGift: SharkGiftInfo,
  val perspectiveGift: SharkGiftInfo,
  val linkStartTime: Long,
  val startTime: Long? = 0
) : Parcelable {

  /**
   * Mirrors writeToParcel step for step. For example, a toothList of two items is read as 1, then
   * 2, then two Tooth bodies, while a null list is read as a single 0.
   */
  constructor(source: Parcel) : this(
    source.readInt(),
    0 != source.readInt(),
    // presence flag, size, then each element written without a per-element flag
    if (0 != source.readInt()) {
      val size = source.readInt()
      ArrayList<Tooth>(size).apply {
        for (times in 0 until size) {
          // Tooth bodies are read directly through Tooth.CREATOR with no class name, matching the
          // tooth.writeToParcel calls on the write side.
          add(Tooth.CREATOR.createFromParcel(source) as Tooth)
        }
      }
    } else null,
    if (0 != source.readInt()) {
      val size = source.readInt()
      ArrayList<SharkRankUser>(size).apply {
        for (times in 0 until size) {
          // Each rank element was written with writeParcelable. The !! throws if an element comes
          // back null, so these lists must hold no null entries.
          add(source.readParcelable<SharkRankUser>(AVLinkSharkData::class.java.classLoader)!!)
        }
      }
    } else null,
    if (0 != source.readInt()) {
      val size = source.readInt()
      ArrayList<SharkRankUser>(size).apply {
        for (times in 0 until size) {
          add(source.readParcelable<SharkRankUser>(AVLinkSharkData::class.java.classLoader)!!)
        }
      }
    } else null,
    source.readParcelable<SharkGiftInfo>(AVLinkSharkData::class.java.classLoader)!!,
    source.readParcelable<SharkGiftInfo>(AVLinkSharkData::class.java.classLoader)!!,
    source.readLong(),
    if (0 != source.readInt()) source.readLong() else null
  )

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 3034, 4).isSupported) {
      return
    }
    AppMethodBeat.i(20686)
    with(dest) {
      writeInt(state)
      // Stored as int 1 or 0, and the constructor treats any nonzero value as true.
      writeInt((if (result) 1 else 0))
      if (toothList != null) {
        writeInt(1)
        writeInt(toothList.size)
        // Writes each body with flags 0 and no type header, which is why the reader calls
        // Tooth.CREATOR directly.
        toothList.forEach { tooth ->
          tooth.writeToParcel(this, 0)
        }
      } else writeInt(0)
      if (ourSideRank != null) {
        writeInt(1)
        writeInt(ourSideRank.size)
        ourSideRank.forEach {
          writeParcelable(it, flags)
        }
      } else writeInt(0)
      if (otherSideRank != null) {
        writeInt(1)
        writeInt(otherSideRank.size)
        otherSideRank.forEach {
          writeParcelable(it, flags)
        }
      } else writeInt(0)
      // Both gifts are non-null types, and the constructor applies !! when reading them, so a null
      // read back for either one throws.
      writeParcelable(biscuitGift, flags)
      writeParcelable(perspectiveGift, flags)
      writeLong(linkStartTime)
      // startTime defaults to 0 but may be null, and the flag lets the reader restore null rather
      // than a number.
      if (startTime != null) {
        writeInt(1)
        writeLong(startTime)
      } else writeInt(0)
    }
    AppMethodBeat.o(20686)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AVLinkSharkData> =
      object : Parcelable.Creator<AVLinkSharkData> {
        override fun createFromParcel(source: Parcel): AVLinkSharkData {
          val patchResult = PatchDispatcher.dispatch(arrayOf(source), this, false, 3033, 0)
          if (patchResult.isSupported) {
            // The dispatched result replaces normal construction, and the Parcel is left unread by
            // this method.
            return patchResult.result as AVLinkSharkData
          }
          AppMethodBeat.i(20641)
          val sharkData = AVLinkSharkData(source)
          AppMethodBeat.o(20641)
          return sharkData
        }

        override fun newArray(size: Int): Array<AVLinkSharkData?> = arrayOfNulls(size)
      }
  }
}
