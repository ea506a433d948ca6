/*
 * Holds gift settings, made of a queue capacity defaulting to 20 and a rewarded flag defaulting to
 * false, and carries them across Android parcels. Both fields are nullable, so writeToParcel
 * writes an int presence flag before each field. createFromParcel reads each flag before deciding
 * whether a value follows, so the two must keep the same field order and flag layout. equals and
 * hashCode compare the same two fields. The patch dispatch and AppMethodBeat pattern matches the
 * other bean classes.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述:礼物规则
 */
data class GiftRule(
        // 礼物队列栈容量
        var queueSize: Int? = 20,
        // 是否奖励
        var isEverRewarded: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3128, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22080)
        // A null field writes only a 0 flag and no value, so the stream length varies. Defaults
        // write 1, 20, 1, 0, while two nulls write just 0, 0.
        if (queueSize != null) {
            parcel.writeInt(1)
            parcel.writeInt(queueSize!!)
        } else {
            parcel.writeInt(0)
        }
        if (isEverRewarded != null) {
            parcel.writeInt(1)
            // The Boolean is encoded as an int, and the reader treats any non-zero value as true.
            parcel.writeInt(if (isEverRewarded!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(22080)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3128, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(22077)
        val result = "GiftRule(queueSize=$queueSize, isEverRewarded=$isEverRewarded)"
        AppMethodBeat.o(22077)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3128, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(22078)
        // Nulls contribute 0. Defaults hash as 20*31 plus 1237, the hash of Boolean false, giving
        // 1857.
        val result = (queueSize?.hashCode() ?: 0).times(31) + (isEverRewarded?.hashCode() ?: 0)
        AppMethodBeat.o(22078)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3128, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(22079)
        if (this === other) {
            AppMethodBeat.o(22079)
            return true
        }
        if (other !is GiftRule) {
            AppMethodBeat.o(22079)
            return false
        }

        if (queueSize != other.queueSize) {
            AppMethodBeat.o(22079)
            return false
        }
        if (isEverRewarded != other.isEverRewarded) {
            AppMethodBeat.o(22079)
            return false
        }

        AppMethodBeat.o(22079)
        return true
    }

    companion object CREATOR : Parcelable.Creator<GiftRule> {

        override fun createFromParcel(parcel: Parcel): GiftRule {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3127, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftRule
            }
            AppMethodBeat.i(22063)
            // 先读标记位,非0时再读取实际值
            val result = GiftRule(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
            AppMethodBeat.o(22063)
            return result
        }

        override fun newArray(size: Int): Array<GiftRule?> {
            return arrayOfNulls(size)
        }
    }
}
