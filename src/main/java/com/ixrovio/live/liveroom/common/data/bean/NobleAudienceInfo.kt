/*
 * Holds a live-room listener's noble-tier data, including level, barrage quota, schemes, icons,
 * discount and profile fields, and carries it across Parcel boundaries. writeToParcel and
 * Creator.createFromParcel must write and read the same fields in the same order, or every later
 * field is misread. In each overridden method except describeContents and newArray,
 * PatchDispatcher.dispatch runs first; when its result reports isSupported, the method returns at
 * once, with that result where a value is needed. Otherwise the body runs between AppMethodBeat.i
 * and AppMethodBeat.o, called with the same per-method number.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 用户身份听众
 */
data class NobleAudienceInfo(
    var level: Int? = 0,//等级
    var levelName: String,//等级名称
    var barrageBoundary: String,//弹幕边界
    var remainBarrages: Int,//剩余弹幕
    var remainBarragesDesc: Int,//剩余弹幕文案
    var openScheme: String?,//跳转地址
    var renewScheme: String?,//跳转地址
    var levelIcon: String,//等级图标
    var expireDate: String,//过期日期
    var discountRate: Float,//折扣
    var discountIcon: String,//折扣图标
    var nobleType: Int,//贵族类型
    var isHighestLevel: Boolean? = true,
    var upgradeScheme: String? = null,
    var avatar: String? = "",
    var username: String? = "",
    ): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher takes over, nothing is written to the parcel, so the fallback body
        // below is skipped entirely.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3186, 9).isSupported) {
            return
        }
        AppMethodBeat.i(23874)
        parcel.apply {
            // Nullable level is written as a presence flag and then the value: level 5 writes 1
            // then 5, while null writes a single 0. The reader checks the flag before reading a
            // second int.
            level?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // levelName, barrageBoundary, levelIcon, expireDate and discountIcon are non-null
            // here, and the reader asserts them with !!, so a parcel holding null in those slots
            // throws on read.
            writeString(levelName)
            writeString(barrageBoundary)
            writeInt(remainBarrages)
            writeInt(remainBarragesDesc)
            writeString(openScheme)
            writeString(renewScheme)
            writeString(levelIcon)
            writeString(expireDate)
            writeFloat(discountRate)
            writeString(discountIcon)
            writeInt(nobleType)
            // Same flag scheme as level: true writes 1,1, false writes 1,0 and null writes only 0.
            isHighestLevel?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(upgradeScheme)
            writeString(avatar)
            writeString(username)
        }
        AppMethodBeat.o(23874)
    }

    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 3186, 8).let {
            if (it.isSupported) return it.result as Boolean
        }
        AppMethodBeat.i(23873)
        // Each return path closes the AppMethodBeat.i call with the matching o call before
        // leaving.
        if (this === other){
            AppMethodBeat.o(23873)
            return true
        }
        if (other !is NobleAudienceInfo){
            AppMethodBeat.o(23873)
            return false
        }
        // Every field takes part. discountRate uses compareTo rather than ==, so NaN equals NaN
        // and 0.0f differs from -0.0f, which matches toBits in hashCode.
        return if (this.level != other.level || this.levelName != other.levelName || this.barrageBoundary != other.barrageBoundary
            || this.remainBarrages != other.remainBarrages || this.remainBarragesDesc != other.remainBarragesDesc || this.openScheme != other.openScheme
            || this.renewScheme != other.renewScheme || this.levelIcon != other.levelIcon || this.expireDate != other.expireDate || this.discountRate.compareTo(other.discountRate) != 0
            || this.discountIcon != other.discountIcon  || this.nobleType != other.nobleType || this.isHighestLevel != other.isHighestLevel
            || this.upgradeScheme != other.upgradeScheme || this.avatar != other.avatar || this.username != other.username){
            AppMethodBeat.o(23873)
            false
        }else {
            AppMethodBeat.o(23873)
            true
        }
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3186, 7).let {
            if (it.isSupported) return it.result as Int
        }
        AppMethodBeat.i(23872)
        // Standard 31-multiplier fold over all sixteen fields in declaration order. Null fields
        // contribute 0, so a null level starts result at 0.
        var result = level?.hashCode() ?: 0
        result = 31 * result + levelName.hashCode()
        result = 31 * result + barrageBoundary.hashCode()
        result = 31 * result + remainBarrages
        result = 31 * result + remainBarragesDesc
        result = 31 * result + (openScheme?.hashCode() ?: 0)
        result = 31 * result + (renewScheme?.hashCode() ?: 0)
        result = 31 * result + levelIcon.hashCode()
        result = 31 * result + expireDate.hashCode()
        // toBits keeps the hash consistent with the compareTo check in equals.
        result = 31 * result + discountRate.toBits()
        result = 31 * result + discountIcon.hashCode()
        result = 31 * result + nobleType
        result = 31 * result + (isHighestLevel?.hashCode() ?: 0)
        result = 31 * result + (upgradeScheme?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        AppMethodBeat.o(23872)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3186, 6).let {
            if (it.isSupported) return it.result as String
        }
        AppMethodBeat.i(23871)
        // Lists every field, including avatar and username, so logs may carry profile data.
        val str = "NobleAudienceInfo(level=$level, levelName=$levelName, barrageBoundary=$barrageBoundary, " +
                "remainBarrages=$remainBarrages, remainBarragesDesc=$remainBarragesDesc, " +
                "openScheme=$openScheme, renewScheme=$renewScheme, levelIcon=$levelIcon, " +
                "expireDate=$expireDate, discountRate=$discountRate, discountIcon=$discountIcon, " +
                "nobleType=$nobleType, isHighestLevel=$isHighestLevel, " +
                "upgradeScheme=$upgradeScheme, avatar=$avatar, username=$username)"
        AppMethodBeat.o(23871)
        return str
    }

    /**
     * Rebuilds instances from a parcel. It is reached through the static CREATOR field below.
     */
    class Creator : Parcelable.Creator<NobleAudienceInfo> {

        override fun createFromParcel(parcel: Parcel): NobleAudienceInfo {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3185, 0).let {
                if (it.isSupported) return it.result as NobleAudienceInfo
            }
            AppMethodBeat.i(23824)
            val res = parcel.run {
                // Kotlin evaluates named arguments in the order they are written, so these reads
                // consume the parcel exactly in the order writeToParcel produced it. Each nullable
                // Int or Boolean reads its flag first, and the value only if the flag is nonzero.
                NobleAudienceInfo(
                    level = if (readInt() != 0) readInt() else null,
                    levelName = readString()!!,
                    barrageBoundary = readString()!!,
                    remainBarrages = readInt(),
                    remainBarragesDesc = readInt(),
                    openScheme = readString(),
                    renewScheme = readString(),
                    levelIcon = readString()!!,
                    expireDate = readString()!!,
                    discountRate = readFloat(),
                    discountIcon = readString()!!,
                    nobleType = readInt(),
                    isHighestLevel =  if (readInt() != 0) { readInt() != 0 } else null,
                    upgradeScheme = readString(),
                    avatar = readString(),
                    username = readString()
                )
            }
            AppMethodBeat.o(23824)
            return res
        }

        /**
         * Returns an all-null array of the requested size, for Parcel code that builds typed
         * arrays.
         */
        override fun newArray(size: Int): Array<NobleAudienceInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
