/*
 * Holds a user's youth-mode settings (status, password, page links, night window, lock durations
 * and unlock time) and carries them between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must keep the same field order. Each of the two nullable numbers
 * is written as a 1/0 presence flag, followed by the value only when it is present. CREATOR
 * rebuilds instances through that constructor.
 */
package com.ixrovio.basemoments.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 青少年模式用户信息
 */
class YoungUserConfig constructor(
        val additionPageUrl: String? = null,//	防沉迷页面的链接
        val youthModeStatus: Int? = 0,
        val youthModePassword: String? = null,//	模式密码
        val nightLockSecond: Long = 0L,// 夜间锁多久
        val loginPageUrl: String? = null,//	登录页链接
        val nightEndTime: String = "6:00",//	夜间结束小时
        val lockSecond: Long = 0L,//  是否上锁
        var indexPageUrl: String? = null, //	主页面地址链接
        val timeLock: Long = 0L,//	是否时间锁
        val unlockTime: Long? = 0L,//	解锁时间
        val nightStartTime: String = "22:00"//	夜间开始小时
) : Parcelable {
    /**
     * Treats a null youthModeStatus as 0, so callers always get a non-null status.
     */
    val youthModelState: Int
        get() {
            AppMethodBeat.i(32189)
            val youthModelState: Int = youthModeStatus ?: 0
            AppMethodBeat.o(32189)
            return youthModelState
        }

    // 防沉迷
    fun indulgeInYoungModel(): Boolean = lockSecond > 0 ||  nightLockSecond>0

    /**
     * Reads mirror writeToParcel slot for slot. A flag of 0 yields null without consuming a value;
     * for example, a null status writes only 0 and reads back as null. The !! on nightEndTime and
     * nightStartTime holds because those fields are non-null when written.
     */
    private constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString()!!,
            source.readLong(),
            source.readString(),
            source.readLong(),
            if (source.readInt() != 0) source.readLong() else null,
            source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later slot shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(additionPageUrl)
        if (youthModeStatus != null) {
            writeInt(1)
            writeInt(youthModeStatus)
        } else {
            writeInt(0)
        }
        writeString(youthModePassword)
        writeLong(nightLockSecond)
        writeString(loginPageUrl)
        writeString(nightEndTime)
        writeLong(lockSecond)
        writeString(indexPageUrl)
        writeLong(timeLock)
        // Same flag-then-value scheme as youthModeStatus, but the value is a long, matching the
        // readLong in the constructor.
        if (unlockTime != null) {
            writeInt(1)
            writeLong(unlockTime)
        } else {
            writeInt(0)
        }
        writeString(nightStartTime)
        // Makes the with block evaluate to Unit, matching the return type of writeToParcel.
        Unit
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<YoungUserConfig> {
            override fun createFromParcel(source: Parcel): YoungUserConfig {
                AppMethodBeat.i(32181)
                val config = YoungUserConfig(source)
                AppMethodBeat.o(32181)
                return config
            }

            override fun newArray(size: Int): Array<YoungUserConfig?> = arrayOfNulls(size)
        }
    }
}
