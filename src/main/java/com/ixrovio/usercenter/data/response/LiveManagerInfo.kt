/*
 * Parcels a live manager profile of nine strings and two ints. The setters for the string fields,
 * and writeToParcel, first call PatchDispatcher and skip their own work when its result reports
 * isSupported; level and gender are plain properties. Creator can likewise return the dispatcher's
 * result directly. Otherwise it reads the fields in the order writeToParcel wrote them, with
 * AppMethodBeat calls before and after the construction.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Constructor arguments go into property initializers, which set the backing fields directly, so
 * the dispatch checks in the setters run only on later assignments and never during construction.
 */
class LiveManagerInfo(userId:String,accId:String,username:String ,avatar:String, level:Int, levelTitle:String, levelIcon:String,gender:Int,anchorId:String,nobleIcon:String,uid:String) : Parcelable {
    // Each setter returns early when a hotfix patch handles the call
    var userId : String = userId
        set(value) {
            // The && form reaches return only when isSupported is true, which leaves the field
            // unchanged.
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 0).isSupported && return
            field = value
        }
    var accId : String = accId
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 1).isSupported && return
            field = value
        }
    var username: String = username
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 2).isSupported && return
            field = value
        }
    var avatar: String = avatar
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 3).isSupported && return
            field = value
        }
    var level : Int = level
    var levelTitle: String = levelTitle
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 4).isSupported && return
            field = value
        }
    var levelIcon : String = levelIcon
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 5).isSupported && return
            field = value
        }
    var gender : Int = gender
    var anchorId : String = anchorId
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 6).isSupported && return
            field = value
        }
    var nobleIcon : String = nobleIcon
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 7).isSupported && return
            field = value
        }
    var uid : String = uid
        set(value) {
            PatchDispatcher.dispatch(arrayOf(value), this, false, 846, 8).isSupported && return
            field = value
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports isSupported, nothing is written, so the parcel carries none
        // of this object's fields.
        val patchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 846, 9)
        if (patchResult.isSupported) return
        // The order is userId, accId, username, avatar, level, levelTitle, levelIcon, gender,
        // anchorId, nobleIcon, uid; createFromParcel relies on it, so any change must be made in
        // both places.
        parcel.let {
            it.writeString(userId)
            it.writeString(accId)
            it.writeString(username)
            it.writeString(avatar)
            it.writeInt(level)
            it.writeString(levelTitle)
            it.writeString(levelIcon)
            it.writeInt(gender)
            it.writeString(anchorId)
            it.writeString(nobleIcon)
            it.writeString(uid)
        }
    }

    class Creator : Parcelable.Creator<LiveManagerInfo> {
        override fun createFromParcel(parcel: Parcel): LiveManagerInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 845, 0)
            // The dispatcher's result is cast to LiveManagerInfo, so it must hold an instance of
            // that type.
            if (patchResult.isSupported) return patchResult.result as LiveManagerInfo
            AppMethodBeat.i(50699)
            // Each readString result is asserted non-null with !!, so a null at any string
            // position makes construction throw a NullPointerException.
            val liveManagerInfo =
                LiveManagerInfo(
                    parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readString()!!
                )
            AppMethodBeat.o(50699)
            return liveManagerInfo
        }

        override fun newArray(size: Int): Array<LiveManagerInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveManagerInfo> = Creator()
    }

}
