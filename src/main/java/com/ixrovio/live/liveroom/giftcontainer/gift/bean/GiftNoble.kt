/*
 * Records whether a gift is a noble gift, its noble status and the noble name, decides through
 * isLock whether the gift is locked, and parcels all three fields. Every method other than
 * describeContents and newArray first asks PatchDispatcher.dispatch and returns its result when
 * isSupported is set. Otherwise the method runs its own body, bracketed by AppMethodBeat.i and
 * AppMethodBeat.o with matching numbers. The parcel layout is a presence flag plus a value for
 * isNobleGift, the same for nobleGiftStatus, and then the name string. createFromParcel reads the
 * fields back in that exact order.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * nobleGiftStatus defaults to 0 rather than null, so a GiftNoble built with isNobleGift = true and
 * no status counts as locked in isLock.
 */
data class GiftNoble(val isNobleGift: Boolean? = null, val nobleGiftStatus: Int? = 0, val nobleName: String? = null) : Parcelable {
    class Creator : Parcelable.Creator<GiftNoble> {
        override fun createFromParcel(parcel: Parcel): GiftNoble {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5211, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftNoble
            }
            AppMethodBeat.i(55439)
            // Arguments are evaluated left to right, which keeps each read aligned with
            // writeToParcel. Each nullable field costs a flag int first. For isNobleGift, the ints
            // 1 then 0 give false, 1 then 1 give true, and a lone 0 gives null. The status follows
            // the same flag-then-value pattern, and the name string comes last.
            return GiftNoble(if (parcel.readInt() == 0) null else parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString()).also { AppMethodBeat.o(55439) }
        }
        override fun newArray(size: Int): Array<GiftNoble?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftNoble> = Creator()
    }

    // A noble gift stays locked while its status is 0.
    internal fun isLock(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5212, 0)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        } else {
            AppMethodBeat.i(55440)
            // Only an explicit true counts here: a null or false isNobleGift returns false
            // whatever the status. A true flag with a null status also returns false, because null
            // is not equal to 0.
            if (this.isNobleGift == true) {
                var withintedBoolean = this.nobleGiftStatus == 0
                AppMethodBeat.o(55440)
                return withintedBoolean
            } else {
                AppMethodBeat.o(55440)
                return false
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 5212, 4)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        } else {
            AppMethodBeat.i(55446)
            if (this !== other) {
                if (other !is GiftNoble) {
                    AppMethodBeat.o(55446)
                    return false
                }
                // All three fields must match, and nulls compare equal only to nulls.
                if ((this.isNobleGift != other.isNobleGift || this.nobleGiftStatus != other.nobleGiftStatus || this.nobleName != other.nobleName)) {
                    AppMethodBeat.o(55446)
                    return false
                }
            }
            AppMethodBeat.o(55446)
            return true
        }
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5212, 3)
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        } else {
            AppMethodBeat.i(55445)
            // Combines the three field hashes with multiplier 31, using 0 for nulls. For example,
            // true, 0 and null give (1231 * 31 + 0) * 31 + 0 = 1182991, since the hash of true is
            // 1231.
            var withintedHashCode = (((this.isNobleGift?.hashCode() ?: 0) * 31) + (this.nobleGiftStatus?.hashCode() ?: 0)) * 31
            AppMethodBeat.o(55445)
            return withintedHashCode + (this.nobleName?.hashCode() ?: 0)
        }
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5212, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as String)
        } else {
            AppMethodBeat.i(55444)
            val isNobleGift = this.isNobleGift
            val nobleGiftStatus = this.nobleGiftStatus
            val nobleName = this.nobleName
            val res = "GiftNoble(isNobleGift=${isNobleGift}, nobleGiftStatus=${nobleGiftStatus}, nobleName=${nobleName})"
            AppMethodBeat.o(55444)
            return res
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(dest, flags), this, false, 5212, 5)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(55447)
            val isNobleGift = this.isNobleGift
            // A present Boolean is written as flag 1 and then 1 or 0; a null Boolean is written as
            // the single flag 0.
            if (isNobleGift != null) {
                dest.writeInt(1)
                dest.writeInt(if (isNobleGift) 1 else 0)
            } else {
                dest.writeInt(0)
            }
            val nobleGiftStatus = this.nobleGiftStatus
            // The status uses the same flag-then-value layout, so a stored 0 and a null status
            // stay distinct across the parcel.
            if (nobleGiftStatus != null) {
                dest.writeInt(1)
                dest.writeInt(nobleGiftStatus)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(this.nobleName)
            AppMethodBeat.o(55447)
        }
    }
}
