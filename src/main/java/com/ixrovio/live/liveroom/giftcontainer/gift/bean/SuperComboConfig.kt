/*
 * Holds three Int values, time, count and type, and parcels them as three consecutive Ints in
 * field order. Unlike toString and writeToParcel, equals and hashCode do not call PatchDispatcher
 * or AppMethodBeat.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class SuperComboConfig(val time: Int, val count: Int, var type: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuperComboConfig> {
        override fun createFromParcel(parcel: Parcel): SuperComboConfig {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5258, 0)
                .apply { if (isSupported) return result as SuperComboConfig }

            AppMethodBeat.i(55659)
            // The constructor arguments are read in the same time, count, type order that
            // writeToParcel writes them.
            val achievementInfo = SuperComboConfig(parcel.readInt(), parcel.readInt(), parcel.readInt())
            AppMethodBeat.o(55659)
            return achievementInfo
        }

        override fun newArray(size: Int): Array<SuperComboConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperComboConfig> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperComboConfig) return false

        if (time != other.time) return false
        if (count != other.count) return false
        if (type != other.type) return false
        return true
    }


    /**
     * Example: time 2, count 3 and type 1 give 2, then 65, then 2016. Because type is a var,
     * changing it changes the hash of an instance that is already stored in a hash-based
     * collection.
     */
    override fun hashCode(): Int {
        var result = time
        result = 31 * result + count
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5259, 1)
            .apply { if (isSupported) return result as String }
        AppMethodBeat.i(55662)
        val text = "SuperComboConfig(time=$time, count=$count, type=$type)"
        AppMethodBeat.o(55662)
        return text
    }

    /**
     * Writes the three fields with no presence flags, because none of them is nullable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5259, 2)
            .apply { if (isSupported) return }
        AppMethodBeat.i(55663)
        parcel.writeInt(time)
        parcel.writeInt(count)
        parcel.writeInt(type)
        AppMethodBeat.o(55663)
    }
}
