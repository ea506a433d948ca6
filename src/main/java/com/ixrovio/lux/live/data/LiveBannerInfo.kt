/*
 * Holds five nullable, mutable banner fields (id, name, imgUrl, targetUrl and appkitContentId) and
 * moves them through an Android Parcel as five strings in that fixed order. createFromParcel
 * rebuilds the object by reading them back in the same sequence writeToParcel wrote them, so the
 * two must change together. Parceling, equals, hashCode and toString each first ask
 * PatchDispatcher and return its result when it reports support. Otherwise the body runs between
 * an AppMethodBeat.i and .o pair sharing one number.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class LiveBannerInfo(
        var id: String?,
        var name: String?,
        var imgUrl: String?,
        var targetUrl: String?,
        var appkitContentId: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LiveBannerInfo> {
        override fun createFromParcel(parcel: Parcel): LiveBannerInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6685, 0)
            if (result.isSupported) {
                return result.result as LiveBannerInfo
            }
            AppMethodBeat.i(7506)
            // Constructor order is id, name, imgUrl, targetUrl, appkitContentId, matching the five
            // writeString calls in writeToParcel. Parcel.readString yields null where null was
            // written, and the nullable fields accept it.
            val createFromParcel = LiveBannerInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            AppMethodBeat.o(7506)
            return createFromParcel
        }

        override fun newArray(size: Int): Array<LiveBannerInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 6686, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(7528)
        if (this === other) {
            AppMethodBeat.o(7528)
            return true
        }

        if (other !is LiveBannerInfo) {
            AppMethodBeat.o(7528)
            return false
        }

        // Field-by-field structural comparison: two instances whose five strings are all null are
        // equal.
        if (this.id != other.id || this.name != other.name || this.imgUrl != other.imgUrl
                || this.targetUrl != other.targetUrl || this.appkitContentId != other.appkitContentId
        ) {
            AppMethodBeat.o(7528)
            return false
        }
        AppMethodBeat.o(7528)
        return true
    }

    override fun hashCode(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6686, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(7527)
        // Each step multiplies the running value by 31 before adding the next field's hash, with
        // null counting as 0. A lone id with hash h yields h * 31^4 = h * 923521, wrapping on Int
        // overflow, while all-null fields give 0.
        val hashCode = ((((((id?.hashCode()
                ?: 0) * 31 + (name?.hashCode() ?: 0)) * 31 + (imgUrl?.hashCode() ?: 0)) * 31 + (targetUrl?.hashCode()
                ?: 0)) * 31) + (appkitContentId?.hashCode() ?: 0))
        AppMethodBeat.o(7527)
        return hashCode
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6686, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(7526)
        val stringBuilder = StringBuilder("LiveBannerInfo(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", name=")
        stringBuilder.append(this.name)
        stringBuilder.append(", imgUrl=")
        stringBuilder.append(this.imgUrl)
        stringBuilder.append(", targetUrl=")
        stringBuilder.append(this.targetUrl)
        stringBuilder.append(", appkitContentId=")
        stringBuilder.append(this.appkitContentId)
        stringBuilder.append(")")
        val stringBuilder2 = stringBuilder.toString()
        AppMethodBeat.o(7526)
        return stringBuilder2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 6686, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7529)
        // Every field is a var, so the values written are the ones held at call time, not at
        // construction.
        parcel.writeString(this.id)
        parcel.writeString(this.name)
        parcel.writeString(this.imgUrl)
        parcel.writeString(this.targetUrl)
        parcel.writeString(this.appkitContentId)
        AppMethodBeat.o(7529)
    }

}
