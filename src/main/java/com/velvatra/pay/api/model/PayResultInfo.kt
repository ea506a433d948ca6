/*
 * Carries an order's payment and order numbers plus the prepay data for each channel, and lets it
 * travel as a Parcelable. writeToParcel and Creator.createFromParcel must agree on order: three
 * strings, then the WxPackage and UnionPayItem as Serializable values. equals, hashCode and
 * toString are written out by hand over the same five properties in the same order. Like the
 * parcel methods, each first calls PatchDispatcher.dispatch and returns the cast patch result when
 * it reports isSupported.
 */
package com.velvatra.pay.api.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Function: 下单结果
 */
data class PayResultInfo(
    var payNo: String,
    var orderNo: String,
    var alipayPrepay: String,
    var weixinPrepay: WxPackage,
    var unionPayPrepay: UnionPayItem
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order here must match the read order in createFromParcel; reordering either side
        // would shift values between properties.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 9763, 9).isSupported) {
            return
        }
        AppMethodBeat.i(35156)
        parcel.writeString(payNo)
        parcel.writeString(orderNo)
        parcel.writeString(alipayPrepay)
        parcel.writeSerializable(weixinPrepay)
        parcel.writeSerializable(unionPayPrepay)
        AppMethodBeat.o(35156)
    }

    /**
     * Returns 0, so no special content such as file descriptors is flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 9763, 8)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        AppMethodBeat.i(35154)
        // Each early return also calls AppMethodBeat.o with the same id, so every exit after the i
        // call is paired.
        if (this === other) {
            AppMethodBeat.o(35154)
            return true
        }
        if (other !is PayResultInfo) {
            AppMethodBeat.o(35154)
            return false
        }
        if (payNo != other.payNo) {
            AppMethodBeat.o(35154)
            return false
        }
        if (orderNo != other.orderNo) {
            AppMethodBeat.o(35154)
            return false
        }
        if (alipayPrepay != other.alipayPrepay) {
            AppMethodBeat.o(35154)
            return false
        }
        if (weixinPrepay != other.weixinPrepay) {
            AppMethodBeat.o(35154)
            return false
        }
        if (unionPayPrepay != other.unionPayPrepay) {
            AppMethodBeat.o(35154)
            return false
        }

        AppMethodBeat.o(35154)
        return true
    }

    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9763, 7)
        if (patch.isSupported) {
            return patch.result as Int
        }
        AppMethodBeat.i(35152)
        // Folds with the multiplier 31 over the same properties equals compares, so equal objects
        // hash equally; for example, with all three strings empty the first three steps stay 0
        // before the two package hashes are folded in.
        var result = payNo.hashCode()
        result = 31 * result + orderNo.hashCode()
        result = 31 * result + alipayPrepay.hashCode()
        result = 31 * result + weixinPrepay.hashCode()
        result = 31 * result + unionPayPrepay.hashCode()
        AppMethodBeat.o(35152)
        return result
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9763, 6)
        if (patch.isSupported) {
            return patch.result as String
        }
        AppMethodBeat.i(35150)
        val toString = "PayResultInfo(payNo=$payNo, orderNo=$orderNo, alipayPrepay=$alipayPrepay, weixinPrepay=$weixinPrepay, unionPayPrepay=$unionPayPrepay)"
        AppMethodBeat.o(35150)
        return toString
    }

    class Creator : Parcelable.Creator<PayResultInfo> {
        override fun createFromParcel(parcel: Parcel): PayResultInfo {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 9762, 0)
            if (patch.isSupported) {
                return patch.result as PayResultInfo
            }
            AppMethodBeat.i(35125)
            // Reads back in writeToParcel's order; a null string read back becomes an empty
            // string.
            val currentObj = PayResultInfo(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readSerializable() as WxPackage,
                parcel.readSerializable() as UnionPayItem
            )
            AppMethodBeat.o(35125)
            return currentObj
        }

        /**
         * Returns an array of nulls of the requested size for the parcel framework to fill.
         */
        override fun newArray(size: Int): Array<PayResultInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayResultInfo> = Creator()
    }
}
