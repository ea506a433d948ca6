/*
 * Holds one gift's data for the live room gift panel and carries it between Android components as
 * a Parcelable. Small query methods derive display, lock and tracing decisions from trickType and
 * the nullable nested configs, and checkGiftNumberConfig fills in a gift number config in place
 * when one is needed. equals, hashCode and toString are written out by hand over all twenty-four
 * constructor properties. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order. Several methods first call PatchDispatcher and, when the returned object reports
 * isSupported, return its result instead of running their own body.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Description：礼物信息bean
 */
data class GiftDetailInfo(
    var giftId: Int,
    var giftName: String,
    var giftImg: String,
    var giftDynamicImg: String,
    var tagImg: String,
    var price: Int,
    var giftDepict: GiftDepict? = null,
    var giftExtra: GiftExtra? = null,
    var giftFans: GiftFans? = null,
    var select: Boolean = false,
    var giftNumConfig: GiftNumConfig? = null,
    var freeCountDown: String? = null,
    var trickType: Int,
    var giftType: Int,
    var poolId: Int,
    var freeRunning: Boolean,
    var drawCount: Int,
    var giftNoble: GiftNoble? = null,
    var enableSuperCombo: Boolean = false,
    var giftNobleExperienceCard: GoodsCheckInfoBean? = null,
    var giftGraffiti: GraffitiInfo? = null,
    var goodsInfo: GoodsInfoBean? = null,
    var giftUse: GiftUse? = null,
    var lotteryInfo: LotteryInfo? = null
) : Parcelable {

    /**
     * 是否显示时长
     */
    fun priceShowResidueTime(): Boolean {
        // Only the three trickType values 21, 22 and 23 yield true; every other value, 0 included,
        // yields false.
        return when (trickType) {
            21, 22, 23 -> true
            else -> false
        }
    }

    fun isLock(): Boolean {
        // When the dispatcher reports isSupported, its result is cast to Boolean and returned, and
        // the local checks below are skipped.
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5198, 0).apply {
            if (isSupported) {
                return result as Boolean
            }
        }
        // The three lock sources are checked in the order noble, fans, graffiti, and the first one
        // that reports locked ends the call with true.
        if (giftNoble?.isLock().booleanOrFalse) return true
        if (giftFans?.isLock().booleanOrFalse) return true
        return giftGraffiti?.isLock().booleanOrFalse
    }

    /**
     * 是否是周星礼物
     */
    fun isWeekStar(): Boolean {
        // A single exact comparison, so no other trickType value counts here.
        return trickType == 40
    }

    fun clickTraceType(): String {
        // An experience card takes priority over trickType. A gift with giftNobleExperienceCard
        // set and trickType 3 returns "3", the same gift without the card returns "2", and
        // trickType 5 without a card returns "1".
        return if (giftNobleExperienceCard != null) "3" else if (trickType == 3) "2" else "1"
    }

    /**
     * 是否有连击随机配置项
     */
    fun hasBatchReward(): Boolean {
        // A supported dispatch replaces the whole check with its Boolean result.
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5198, 1).apply {
            if (isSupported) {
                return result as Boolean
            }
        }
        // True in two cases: no gift numbers are configured and the extra count is zero or less,
        // or the extra is marked free. For example, an empty giftNumbers with count 0 gives true,
        // while giftNumbers [1, 10] with count 0 gives false unless isFree is set.
        return (giftNumConfig?.giftNumbers.isNullOrEmpty() && giftExtra?.count.intOrZero() <= 0)
                || giftExtra?.isFree.booleanOrFalse
    }

    /**
     * 检查礼物配置，如果是连击礼物配置缺失，就给默认配置
     */
    fun checkGiftNumberConfig() {
        // A supported dispatch returns at once, so no repair is done on this object.
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5198, 2).apply {
            if (isSupported) {
                return
            }
        }
        // Only a positive extra count triggers the repair, so a gift with count 0 keeps whatever
        // giftNumConfig it had, including null.
        if (giftExtra?.count.intOrZero() > 0) {
            // Computed before any reassignment. It is null when either giftNumConfig or its
            // giftNumbers list is null.
            val configIsEmpty = giftNumConfig?.giftNumbers?.isEmpty()
            if (giftNumConfig == null) {
                // A missing config becomes a new GiftNumConfig with true as its first argument and
                // an empty number list, so later readers of this object see a non-null config.
                giftNumConfig = GiftNumConfig(true, arrayListOf())
            } else if (configIsEmpty.booleanOrFalse) {
                // An existing config with an empty list gets a new empty list assigned in place;
                // the same GiftNumConfig instance is mutated.
                giftNumConfig?.giftNumbers = arrayListOf()
            }
        }
    }

    override fun describeContents(): Int {
        // Returning 0 flags no special contents for the parcel.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // The argument is passed to the dispatcher so a supported handler can decide equality
        // itself.
        PatchDispatcher.dispatch(arrayOf(other), this, false, 5198, 10).apply {
            if (isSupported) {
                return result as Boolean
            }
        }
        // The identity shortcut avoids comparing every field when both references are the same
        // object.
        if (this === other) return true

        // Because a data class is final, only another GiftDetailInfo can pass this check.
        if (other !is GiftDetailInfo) return false

        // Every constructor property takes part, select and freeRunning included. The same gift
        // with a different select flag is therefore not equal.
        if (giftId != other.giftId) return false
        if (giftName != other.giftName) return false
        if (giftImg != other.giftImg) return false
        if (giftDynamicImg != other.giftDynamicImg) return false
        if (tagImg != other.tagImg) return false
        if (price != other.price) return false
        // Nested objects are compared with ==, which uses their own equals and treats two nulls as
        // equal.
        if (giftDepict != other.giftDepict) return false
        if (giftExtra != other.giftExtra) return false
        if (giftFans != other.giftFans) return false
        if (select != other.select) return false
        if (giftNumConfig != other.giftNumConfig) return false
        if (freeCountDown != other.freeCountDown) return false
        if (trickType != other.trickType) return false
        if (giftType != other.giftType) return false
        if (poolId != other.poolId) return false
        if (freeRunning != other.freeRunning) return false
        if (drawCount != other.drawCount) return false
        if (giftNoble != other.giftNoble) return false
        if (enableSuperCombo != other.enableSuperCombo) return false
        if (giftNobleExperienceCard != other.giftNobleExperienceCard) return false
        if (giftGraffiti != other.giftGraffiti) return false
        if (goodsInfo != other.goodsInfo) return false
        if (giftUse != other.giftUse) return false
        if (lotteryInfo != other.lotteryInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // A supported dispatch supplies the hash directly, so it must agree with whatever equals
        // returns for the same objects.
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5198, 9).apply {
            if (isSupported) {
                return result as Int
            }
        }
        // Mixes the same properties that equals compares, multiplying by 31 at each step, and Int
        // arithmetic wraps on overflow. Example: giftId 7 and a giftName hash of 100 give 31 * 7 +
        // 100 = 317 before tagImg and the rest are mixed in.
        var result = giftId
        result = 31 * result + giftName.hashCode()
        result = 31 * result + giftImg.hashCode()
        result = 31 * result + giftDynamicImg.hashCode()
        result = 31 * result + tagImg.hashCode()
        result = 31 * result + price
        // A null nested object contributes 0, so two objects whose nested values are both null
        // hash alike at this step.
        result = 31 * result + (giftDepict?.hashCode() ?: 0)
        result = 31 * result + (giftExtra?.hashCode() ?: 0)
        result = 31 * result + (giftFans?.hashCode() ?: 0)
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (if (select) 1 else 0)
        result = 31 * result + (giftNumConfig?.hashCode() ?: 0)
        result = 31 * result + (freeCountDown?.hashCode() ?: 0)
        result = 31 * result + trickType
        result = 31 * result + giftType
        result = 31 * result + poolId
        result = 31 * result + (if (freeRunning) 1 else 0)
        result = 31 * result + drawCount
        result = 31 * result + (giftNoble?.hashCode() ?: 0)
        result = 31 * result + (if (enableSuperCombo) 1 else 0)
        result = 31 * result + (giftNobleExperienceCard?.hashCode() ?: 0)
        result = 31 * result + (giftGraffiti?.hashCode() ?: 0)
        result = 31 * result + (goodsInfo?.hashCode() ?: 0)
        result = 31 * result + (giftUse?.hashCode() ?: 0)
        result = 31 * result + (lotteryInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5198, 8).apply {
            if (isSupported) {
                return result as String
            }
        }
        // Nested objects appear through their own toString, and null ones print as null.
        return "GiftDetailInfo(giftId=$giftId, giftName=$giftName, giftImg=$giftImg, giftDynamicImg=$giftDynamicImg, tagImg=$tagImg, price=$price, giftDepict=$giftDepict, giftExtra=$giftExtra, giftFans=$giftFans, select=$select, giftNumConfig=$giftNumConfig, freeCountDown=$freeCountDown, trickType=$trickType, giftType=$giftType, poolId=$poolId, freeRunning=$freeRunning, drawCount=$drawCount, giftNoble=$giftNoble, enableSuperCombo=$enableSuperCombo, giftNobleExperienceCard=$giftNobleExperienceCard, giftGraffiti=$giftGraffiti, goodsInfo=$goodsInfo, giftUse=$giftUse, lotteryInfo=$lotteryInfo)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 5198, 11).apply {
            if (isSupported) {
                return
            }
        }
        // Fields are written in exactly the order createFromParcel reads them. Adding, removing or
        // reordering a field here without the same change there shifts every later read.
        parcel.writeInt(giftId)
        parcel.writeString(giftName)
        parcel.writeString(giftImg)
        parcel.writeString(giftDynamicImg)
        parcel.writeString(tagImg)
        parcel.writeInt(price)
        // Each nullable nested object is preceded by an int marker, 1 when present and 0 when
        // absent, and the nested object is then written with flags 0.
        if (giftDepict != null) {
            parcel.writeInt(1)
            giftDepict?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (giftExtra != null) {
            parcel.writeInt(1)
            giftExtra?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (giftFans != null) {
            parcel.writeInt(1)
            giftFans?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Booleans travel as int 1 or 0 and are read back with != 0.
        parcel.writeInt(if (select) 1 else 0)
        if (giftNumConfig != null) {
            parcel.writeInt(1)
            giftNumConfig?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // freeCountDown may be null. writeString accepts null, and the reader takes it back
        // without a non-null assertion.
        parcel.writeString(freeCountDown)
        parcel.writeInt(trickType)
        parcel.writeInt(giftType)
        parcel.writeInt(poolId)
        parcel.writeInt(if (freeRunning) 1 else 0)
        parcel.writeInt(drawCount)
        if (giftNoble != null) {
            parcel.writeInt(1)
            giftNoble?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (enableSuperCombo) 1 else 0)
        if (giftNobleExperienceCard != null) {
            parcel.writeInt(1)
            giftNobleExperienceCard?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (giftGraffiti != null) {
            parcel.writeInt(1)
            giftGraffiti?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (goodsInfo != null) {
            parcel.writeInt(1)
            goodsInfo?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (giftUse != null) {
            parcel.writeInt(1)
            giftUse?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lotteryInfo != null) {
            parcel.writeInt(1)
            lotteryInfo?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable mechanism
     * looks up on the class.
     */
    companion object CREATOR : Parcelable.Creator<GiftDetailInfo> {
        override fun createFromParcel(parcel: Parcel): GiftDetailInfo {
            // The dispatch receives the parcel. A supported handler returns a ready
            // GiftDetailInfo, and none of the parcel is read here.
            PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5197, 0).apply {
                if (isSupported) {
                    return result as GiftDetailInfo
                }
            }
            // Arguments are read by position in constructor order, which mirrors the write order
            // above. The four strings after giftId are asserted non-null, so a parcel holding null
            // in any of them throws NullPointerException.
            return GiftDetailInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // A non-zero marker means the nested creator reads its own fields next; a zero
                    // marker means nothing follows for that field.
                    GiftDepict.CREATOR.createFromParcel(parcel) as GiftDepict
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftExtra.CREATOR.createFromParcel(parcel) as GiftExtra
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftFans.CREATOR.createFromParcel(parcel) as GiftFans
                } else {
                    null
                },
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    GiftNumConfig.CREATOR.createFromParcel(parcel) as GiftNumConfig
                } else {
                    null
                },
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // The marker and object for giftNoble come after the drawCount int, matching
                    // writeToParcel.
                    GiftNoble.CREATOR.createFromParcel(parcel) as GiftNoble
                } else {
                    null
                },
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    GoodsCheckInfoBean.CREATOR.createFromParcel(parcel) as GoodsCheckInfoBean
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GraffitiInfo.CREATOR.createFromParcel(parcel) as GraffitiInfo
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GoodsInfoBean.CREATOR.createFromParcel(parcel) as GoodsInfoBean
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftUse.CREATOR.createFromParcel(parcel) as GiftUse
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // lotteryInfo is the last field written, so it must stay the last one read.
                    LotteryInfo.CREATOR.createFromParcel(parcel) as LotteryInfo
                } else {
                    null
                }
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<GiftDetailInfo?> = arrayOfNulls(size)
    }
}
