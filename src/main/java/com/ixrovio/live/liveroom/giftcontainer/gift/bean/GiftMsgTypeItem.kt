/*
 * Holds a nullable list of message ids and a nullable message type, and carries both across
 * Android Parcels. Each override except describeContents and newArray first passes its arguments
 * to PatchDispatcher.dispatch and returns the dispatched result when isSupported is set. Otherwise
 * it runs its own body between AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 * writeToParcel and Creator.createFromParcel must agree on field order: the id list first, then a
 * presence flag, then the type.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GiftMsgTypeItem(val msgIds: List<String>? = null, val msgType: Int? = null) : Parcelable {
    class Creator : Parcelable.Creator<GiftMsgTypeItem> {
        override fun createFromParcel(parcel: Parcel): GiftMsgTypeItem {
            // When the dispatcher handles the call, its result is cast and returned, and nothing
            // is read from the parcel here.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5209, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftMsgTypeItem
            }
            AppMethodBeat.i(55430)
            // Reads fields in the order writeToParcel writes them. createStringArrayList returns
            // null for a list written as null, and a leading 0 flag means msgType is null. For
            // example, the ints 1 and 3 give msgType 3, while a lone 0 gives null.
            return GiftMsgTypeItem(parcel.createStringArrayList(), if (parcel.readInt() != 0) parcel.readInt() else null).also { AppMethodBeat.o(55430) }
        }
        override fun newArray(size: Int): Array<GiftMsgTypeItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftMsgTypeItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 5210, 3)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        } else {
            AppMethodBeat.i(55436)
            if (this !== other) {
                if (other !is GiftMsgTypeItem) {
                    AppMethodBeat.o(55436)
                    return false
                }
                // Lists compare element by element through List equality, so two separate lists
                // with the same ids in the same order are equal.
                if ((this.msgIds != other.msgIds || this.msgType != other.msgType)) {
                    AppMethodBeat.o(55436)
                    return false
                }
            }
            AppMethodBeat.o(55436)
            return true
        }
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5210, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        } else {
            AppMethodBeat.i(55435)
            // Uses the 31-multiplier combination, with 0 for a null field; for example, null ids
            // and msgType 5 give 0 * 31 + 5 = 5.
            var withintedHashCode = (((this.msgIds?.hashCode() ?: 0) * 31) + (this.msgType?.hashCode() ?: 0))
            AppMethodBeat.o(55435)
            return withintedHashCode
        }
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5210, 1)
        if (patchResult.isSupported) {
            return (patchResult.result as String)
        }
        AppMethodBeat.i(55434)
        val msgIds = this.msgIds
        val msgType = this.msgType
        var res = "GiftMsgTypeItem(msgIds=${msgIds}, msgType=${msgType})"
        AppMethodBeat.o(55434)
        return res
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(dest, flags), this, false, 5210, 4)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(55437)
            dest.writeStringList(this.msgIds)
            val msgType = this.msgType
            // The type is written as a presence flag followed by the value, so that
            // createFromParcel can tell null apart from any real int.
            if (msgType != null) {
                dest.writeInt(1)
                dest.writeInt(msgType)
            } else {
                dest.writeInt(0)
            }
            AppMethodBeat.o(55437)
        }
    }
}
