/*
 * Bundles PK buff info, a duration and a mutable start time into a Parcelable. writeToParcel
 * writes pkBuffInfo as a Serializable, then duration as an int, then pkStartTime as a long.
 * createFromParcel reads the values back in that exact order, so the two methods must change
 * together.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.velvatra.avenger.base.PatchDispatcher

/**
 * pk信息
 * @param pkBuffInfo pk buff信息
 * @param duration 时长
 * @param pkStartTime pk开始时的时间
 */
class LivePKInfo(val pkBuffInfo: PKBuffInfo, val duration: Int, var pkStartTime: Long = 0) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePKInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8359, 0).isSupported) return
        // writeSerializable accepts only a Serializable, so PKBuffInfo must implement it for this
        // line to compile.
        parcel.writeSerializable(pkBuffInfo)
        parcel.writeInt(duration)
        parcel.writeLong(pkStartTime)
    }

    class Creator : Parcelable.Creator<LivePKInfo> {
        override fun newArray(size: Int): Array<LivePKInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): LivePKInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8358, 0)
            if (result.isSupported) return result.result as LivePKInfo
            // readSerializable returns a nullable Any, so the value is cast to PKBuffInfo before
            // the int and long reads that follow in write order.
            return LivePKInfo(parcel.readSerializable() as PKBuffInfo, parcel.readInt(), parcel.readLong())
        }
    }

}
