/*
 * Carries the device-correction and outer-market fields of an activation request on top of the
 * fields of BaseDeviceInfo, and flattens them into a Parcel. writeToParcel and
 * CREATOR.createFromParcel share one field order, so a new field must be written and read at the
 * same position in both. Each method first calls PatchDispatcher. When that call reports itself as
 * supported, the method returns at once and skips the AppMethodBeat bracket, and the reader
 * returns the dispatched result.
 */
package com.ixrovio.login.promotion

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class ActivateDeviceInfoRequest(
        /**原设备*/
        var oldDeviceId: String? = null,
        /**纠正的设备id*/
        var correctDeviceId: String? = null,
        /**操作系统*/
        var os: Int = 0,
        /**事件类型*/
        var eventType: Int = 0,
        /**外部市场：渠道*/
        var outerMarketChannel: String? = null,
        /**外部市场任务ID*/
        var outerMarketTaskId: String? = null,
        /**外部市场回调*/
        var outerMarketCallback: String? = null,
        /**外部市场渠道的点击TimeStamp */
        var outerMarketClickTimeStamp: Long? = 0L,
        var mcnTaskId: String? = null

) : BaseDeviceInfo(), Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 2044, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o take the same number and enclose the body.
        AppMethodBeat.i(30910)
        parcel.writeString(oldDeviceId)
        parcel.writeString(correctDeviceId)
        parcel.writeInt(os)
        parcel.writeInt(eventType)
        parcel.writeString(outerMarketChannel)
        parcel.writeString(outerMarketTaskId)
        parcel.writeString(outerMarketCallback)
        // The mutable property is copied to a local so that the null check and writeLong see one
        // value, which lets the compiler treat it as non-null.
        val outerMarketClickTimeStamp = this.outerMarketClickTimeStamp
        // The nullable timestamp is written as a presence flag and then the value. A null writes
        // only 0, while 42 writes 1 and then 42, so the record length varies.
        if (outerMarketClickTimeStamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(outerMarketClickTimeStamp)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mcnTaskId)
        AppMethodBeat.o(30910)
    }

    companion object CREATOR : Parcelable.Creator<ActivateDeviceInfoRequest> {
        override fun createFromParcel(parcel: Parcel): ActivateDeviceInfoRequest? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2043, 0)
            if (result.isSupported) {
                return (result.result as ActivateDeviceInfoRequest?)
            }
            AppMethodBeat.i(30899)
            // Kotlin evaluates the arguments from left to right, so the reads follow the order of
            // writeToParcel. The flag read decides whether the next long is consumed or the
            // timestamp becomes null.
            return ActivateDeviceInfoRequest(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }, parcel.readString()).also {
                AppMethodBeat.o(30899)
            }
        }

        override fun newArray(size: Int): Array<ActivateDeviceInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
