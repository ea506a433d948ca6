/*
 * Carries the pay and order numbers and the prepay data for each provider from a payment setup
 * response, and sends them through a Parcel. The three strings are written first, then the
 * WxPackage and UnionPayItem values as serialized objects. The private constructor reads them back
 * in that same order and casts each serialized value to its type. writeToParcel and CREATOR both
 * call PatchDispatcher first and stop there when it reports the call as supported.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 支付初始化响应的信息
 */
data class PayResultInfo(var payNo: String,

                         var orderNo: String,

                         var alipayPrepay: String,

                         var weixinPrepay: WxPackage,

                         var unionPayPrepay: UnionPayItem

) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readSerializable() as WxPackage,
        parcel.readSerializable() as UnionPayItem
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 2373, 5).isSupported) {
            return
        }
        AppMethodBeat.i(42015);
        parcel.writeString(payNo)
        parcel.writeString(orderNo)
        parcel.writeString(alipayPrepay)
        // The serialized objects follow the strings; swapping these two writes would make the
        // casts in the constructor fail.
        parcel.writeSerializable(weixinPrepay)
        parcel.writeSerializable(unionPayPrepay)
        AppMethodBeat.o(42015);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayResultInfo> {
        override fun createFromParcel(parcel: Parcel): PayResultInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 2372, 0)
            // A supported result replaces normal reading, so this method leaves the parcel
            // untouched.
            if (patchResult.isSupported) {
                return patchResult.result as PayResultInfo
            }
            AppMethodBeat.i(42005);
            val payResultInfo = PayResultInfo(parcel);
            AppMethodBeat.o(42005);
            return payResultInfo;
        }

        override fun newArray(size: Int): Array<PayResultInfo?> {
            return arrayOfNulls(size)
        }
    }

}
