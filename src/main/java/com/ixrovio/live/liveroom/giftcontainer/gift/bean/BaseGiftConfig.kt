/*
 * Holds one gift bubble entry and moves it through an Android Parcel. Every overridden method
 * first calls PatchDispatcher.dispatch; when the result reports isSupported, that result is
 * returned and the rest of the body is skipped. Otherwise the body runs between AppMethodBeat.i
 * and AppMethodBeat.o calls that share one number. writeToParcel and CREATOR.createFromParcel must
 * handle the eight fields in the same order. equals and hashCode both cover all eight fields, so
 * objects that are equal also hash the same.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p> 礼物气泡基础数据 </p>
 */
@SuppressLint("ParcelCreator")
data class BaseGiftConfig(
        val giftId: Int = 0,//礼物ID
        var expireTime: Long = 0L,//到期时间
        val tabId: Int = 0,//礼物tab ID
        val type: Int = 0,//礼物类别
        val giftType: Int? = 0, // 礼物类型
        val depict: String? = "", // 礼物描述
        val activeTime: Long = 0L,
        var countDownTime: Long = 0L // 倒计时
) : Parcelable {

    /**
     * Writes the fields in this order: giftId, expireTime, tabId, type, a flag plus optional
     * giftType, depict, activeTime, countDownTime. createFromParcel reads them back by position,
     * so reordering or adding a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5187, 4).isSupported) {
            return
        }
        // Each exit from the body must reach the matching AppMethodBeat.o with the same number,
        // including every early return.
        AppMethodBeat.i(55309);
        parcel.writeInt(giftId)
        parcel.writeLong(expireTime)
        parcel.writeInt(tabId)
        parcel.writeInt(type)
        // 先写非空标记，再写值
        if (giftType != null) {
            // For example, giftType = 3 writes 1 and then 3, while null writes only 0. The reader
            // reads the value only when the flag is non-zero.
            parcel.writeInt(1)
            parcel.writeInt(giftType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(depict)
        parcel.writeLong(activeTime)
        parcel.writeLong(countDownTime)
        AppMethodBeat.o(55309);
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5187, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(55306);
        val str = "BaseGiftConfig(giftId=$giftId, expireTime=$expireTime, tabId=$tabId, type=$type, giftType=$giftType, depict=$depict, activeTime=$activeTime, countDownTime=$countDownTime)"
        AppMethodBeat.o(55306);
        return str
    }


    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5187, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(55307);
        // Folds all eight fields with a multiplier of 31, in the order they are declared. Nullable
        // giftType and depict hash to 0 when null. giftId ends up multiplied by 31 seven times, so
        // Int arithmetic wraps for any nonzero giftId.
        val result = giftId * 31
        val result2 = ((result + expireTime.hashCode()) * 31 + tabId) * 31
        val result3 = (result2 + type) * 31
        val result4 = (result3 + giftType.hashCode()) * 31
        val result5 = (result4 + depict.hashCode()) * 31
        val result6 = (result5 + activeTime.hashCode()) * 31

        AppMethodBeat.o(55307);
        return result6 + countDownTime.hashCode()
    }

    override fun equals(obj: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(obj), this, false, 5187, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(55308);
        // Fields are compared in declaration order and the first mismatch ends the check. Kotlin's
        // == on the nullable giftType and depict treats two nulls as equal.
        if (this === obj) {
            AppMethodBeat.o(55308);
            return true
        }
        if (obj !is BaseGiftConfig) {
            AppMethodBeat.o(55308);
            return false
        }
        if (giftId != obj.giftId) {
            AppMethodBeat.o(55308);
            return false
        }
        if (expireTime != obj.expireTime) {
            AppMethodBeat.o(55308);
            return false
        }
        if (tabId != obj.tabId) {
            AppMethodBeat.o(55308);
            return false
        }
        if (type != obj.type) {
            AppMethodBeat.o(55308);
            return false
        }
        if (giftType != obj.giftType) {
            AppMethodBeat.o(55308);
            return false
        }
        if (depict != obj.depict) {
            AppMethodBeat.o(55308);
            return false
        }
        if (activeTime != obj.activeTime) {
            AppMethodBeat.o(55308);
            return false
        }
        if (countDownTime != obj.countDownTime) {
            AppMethodBeat.o(55308);
            return false
        }

        AppMethodBeat.o(55308);
        return true
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels this type.
     */
    companion object CREATOR : Parcelable.Creator<BaseGiftConfig> {
        override fun createFromParcel(parcel: Parcel): BaseGiftConfig? {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5186, 0)
            if (patchResult.isSupported) {
                return patchResult.result as BaseGiftConfig?;
            }
            AppMethodBeat.i(55302);
            // Reads in the exact order used by writeToParcel. A giftType flag of 0 yields null;
            // any other flag reads the next Int as giftType. Outside the patch branch, the result
            // is never null.
            val baseGiftConfig : BaseGiftConfig? = BaseGiftConfig(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong())
            AppMethodBeat.o(55302);
            return baseGiftConfig
        }

        /**
         * Returns an array of the requested size filled with nulls, for reading Parcel arrays.
         */
        override fun newArray(size: Int): Array<BaseGiftConfig?> {
            return arrayOfNulls(size)
        }
    }
}
