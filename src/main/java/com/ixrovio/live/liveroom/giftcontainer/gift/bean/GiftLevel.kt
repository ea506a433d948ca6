/*
 * Carries one gift's level state and moves it across Android Parcels: the current and next level
 * with their icons, a count difference, progress, a description, and an activity image and link.
 * writeToParcel writes the ten fields in declaration order, and Creator.createFromParcel reads
 * them back in that same order, so the two must always change together. Both methods first call
 * PatchDispatcher, and when the returned result reports isSupported the normal body is skipped.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 礼物等级信息
 */
data class GiftLevel(
    var levelGiftStatus: Int,
    var countDiff: Int,
    var currentLevel: Int,
    var currentLevelIcon: String,
    var nextLevel: Int,
    var nextLevelIcon: String,
    var fullLevelDepict: String,
    var activityImg: String,
    var activityLink: String,
    var levelProgress: Int
) : Parcelable {

    class Creator : Parcelable.Creator<GiftLevel> {
        override fun createFromParcel(parcel: Parcel): GiftLevel {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5205, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftLevel
            }
            AppMethodBeat.i(55407)
            // The reads must match writeToParcel's sequence exactly, since a Parcel has no field
            // names. Each !! on readString throws if a null string sits at that position.
            val result= GiftLevel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
            AppMethodBeat.o(55407)
            return result
        }

        override fun newArray(size: Int): Array<GiftLevel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftLevel> = Creator()
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 5206, 9).isSupported) {
            return
        }
        AppMethodBeat.i(55419)
        parcel.writeInt(levelGiftStatus)
        parcel.writeInt(countDiff)
        parcel.writeInt(currentLevel)
        parcel.writeString(currentLevelIcon)
        parcel.writeInt(nextLevel)
        parcel.writeString(nextLevelIcon)
        parcel.writeString(fullLevelDepict)
        parcel.writeString(activityImg)
        parcel.writeString(activityLink)
        parcel.writeInt(levelProgress)
        AppMethodBeat.o(55419)
    }
}
