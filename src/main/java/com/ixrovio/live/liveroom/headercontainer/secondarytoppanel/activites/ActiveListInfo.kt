/*
 * Holds a list name and rank as nullable strings and carries them across Android parcels. Every
 * override first offers the call to PatchDispatcher and returns the patch's value when it reports
 * isSupported. Otherwise it runs the default logic between AppMethodBeat.i and AppMethodBeat.o
 * calls that share one id. writeToParcel and Creator.createFromParcel must agree on field order.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class ActiveListInfo(
        val listName: String?,
        val rank: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveListInfo>

        /**
         * CREATOR is built inside the init block so that AppMethodBeat brackets its creation.
         */
        init {
            AppMethodBeat.i(56897)
            CREATOR = Creator()
            AppMethodBeat.o(56897)
        }
    }

    class Creator : Parcelable.Creator<ActiveListInfo> {
        override fun createFromParcel(parcel: Parcel): ActiveListInfo {
            // A loaded patch may take over the call and supply the result.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 5584, 0)
            if (result.isSupported) {
                return result.result as ActiveListInfo
            }
            AppMethodBeat.i(56890)
            // Reads must follow writeToParcel's order, listName then rank. Reordering only one
            // side would swap the two fields.
            val fromParcel = ActiveListInfo(parcel.readString(), parcel.readString())
            AppMethodBeat.o(56890)
            return fromParcel
        }

        /**
         * Every slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<ActiveListInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 5585, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(56895)
        // The same reference returns true at once. Otherwise the type and both fields are
        // compared, and two nulls count as equal.
        if (this !== other) {
            if (other !is ActiveListInfo || listName != other.listName || rank != other.rank) {
                // The early return still calls AppMethodBeat.o with the same id, so each i stays
                // paired with an o.
                AppMethodBeat.o(56895)
                return false
            }
        }
        AppMethodBeat.o(56895)
        return true
    }

    override fun hashCode(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5585, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(56894)
        // Null fields count as 0. For example, listName null and rank "a" give 0*31 + 97 = 97.
        val hash = (listName?.hashCode() ?: 0) * 31 + (rank?.hashCode() ?: 0)
        AppMethodBeat.o(56894)
        return hash
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5585, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(56893)
        val text = "ActiveListInfo(listName=$listName, rank=$rank)"
        AppMethodBeat.o(56893)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When a patch handles the call, nothing is written here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 5585, 4).isSupported) {
            return
        }
        AppMethodBeat.i(56896)
        parcel.writeString(listName)
        parcel.writeString(rank)
        AppMethodBeat.o(56896)
    }


}
