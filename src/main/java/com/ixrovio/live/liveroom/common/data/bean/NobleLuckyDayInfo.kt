/*
 * Holds a noble lucky-day entry (validity flag, scheme, image, item type) that can be sent through
 * an Android Parcel and shown as one item kind in a multi-item list via getItemType. Each
 * overridden method first calls PatchDispatcher.dispatch; when the result reports isSupported, the
 * method returns that result instead of running its own body. Otherwise it runs the body between
 * AppMethodBeat.i and AppMethodBeat.o calls that share one number. writeToParcel and the private
 * Parcel constructor must agree on field order and on the 0/1 presence ints placed before each
 * nullable non-string field.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: 贵族幸运日
 */
data class NobleLuckyDayInfo(
    var isValid: Boolean? = false,
    var scheme: String? = "",
    var image: String? = "",
    var itemType: Int?
) : Parcelable, MultiItemEntity {

    /**
     * Falls back to -1 when itemType is null, so a list adapter always gets an Int; for example,
     * itemType = 2 returns 2.
     */
    override fun getItemType(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3198, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(24288)
        val type = itemType ?: -1
        AppMethodBeat.o(24288)
        return type
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a presence int then the Boolean
     * as an int, two strings, then a presence int and the item type. A leading 0 yields null, so
     * isValid and itemType come back null rather than their declared defaults.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) { null } else {
            parcel.readInt() != 0
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) { null } else {
            parcel.readInt()
        })

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NobleLuckyDayInfo> = Creator()
    }

    class Creator : Parcelable.Creator<NobleLuckyDayInfo> {
        override fun createFromParcel(parcel: Parcel): NobleLuckyDayInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3197, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NobleLuckyDayInfo
            }
            AppMethodBeat.i(24286)
            return NobleLuckyDayInfo(parcel).also {
                AppMethodBeat.o(24286)
            }
        }

        override fun newArray(size: Int): Array<NobleLuckyDayInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3198, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(24312)
        if (this === other) {
            AppMethodBeat.o(24312)
            return true
        }
        if ((other is NobleLuckyDayInfo).not()) {
            AppMethodBeat.o(24312)
            return false
        }
        val oth = other!! as NobleLuckyDayInfo
        if (isValid != oth.isValid ||
            scheme != oth.scheme ||
            image != oth.image ||
            itemType != oth.itemType
        ) {
            AppMethodBeat.o(24312)
            return false
        }
        AppMethodBeat.o(24312)
        return true
    }

    /**
     * Nullable fields hash to 0 when null; e.g. isValid = true (1231), scheme and image null,
     * itemType = 2 gives 1231, 38161, 1182991, then 36672723.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3198, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(24310)
        var result = isValid.hashCode()
        result = 31 * result + (scheme.hashCode())
        result = 31 * result + (image.hashCode())
        result = 31 * result + (itemType.hashCode())
        AppMethodBeat.o(24310)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3198, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(24308)
        val s = "NobleLuckyDayInfo(isValid=$isValid, scheme=$scheme, image=$image, itemType=$itemType)"
        AppMethodBeat.o(24308)
        return s
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3198, 5).isSupported) {
            return
        }
        AppMethodBeat.i(24315)
        // Encodes null as a single 0, true as 1,1 and false as 1,0, so the Boolean value is
        // written only when present.
        if (isValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isValid!!) 1 else 0)
        }
        parcel.writeString(scheme)
        parcel.writeString(image)
        if (itemType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemType!!)
        }
        AppMethodBeat.o(24315)
    }
}
