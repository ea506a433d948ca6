/*
 * Holds the outer-market click timestamp, task ID, channel and callback that HuaweiChannelUtil
 * fills from the app market, and flattens them into a Parcel. The timestamp here is a non-null
 * long written without a presence flag, unlike the nullable copy in ActivateDeviceInfoRequest, so
 * it comes back as 0 when unset. The reader follows the same order of one long and then three
 * nullable strings. Both methods first call PatchDispatcher.
 */
package com.ixrovio.login.promotion

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class OuterMarketTrackMo(
        /***外部市场渠道的点击TimeStamp***/
        var outerMarketClickTimeStamp: Long = 0L,
        /**外部市场任务ID*/
        var outerMarketTaskId: String? = null,
        /**外部市场：渠道*/
        var outerMarketChannel: String? = null,
        /**外部市场回调参数 */
        var outerMarketCallback: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 2051, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31003)
        parcel.writeLong(outerMarketClickTimeStamp)
        parcel.writeString(outerMarketTaskId)
        parcel.writeString(outerMarketChannel)
        parcel.writeString(outerMarketCallback)
        AppMethodBeat.o(31003)
    }

    companion object CREATOR : Parcelable.Creator<OuterMarketTrackMo> {
        override fun createFromParcel(parcel: Parcel): OuterMarketTrackMo? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2050, 0)
            if (result.isSupported) {
                return (result.result as OuterMarketTrackMo?)
            }
            AppMethodBeat.i(30990)
            // The values are read by position in the order timestamp, task ID, channel and
            // callback, which matches writeToParcel.
            return OuterMarketTrackMo(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString()).also {
                AppMethodBeat.o(30990)
            }
        }

        override fun newArray(size: Int): Array<OuterMarketTrackMo?> {
            return arrayOfNulls(size)
        }
    }
}
