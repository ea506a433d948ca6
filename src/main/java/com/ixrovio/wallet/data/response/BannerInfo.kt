/*
 * Carries a banner's content id, image URL and scheme as three strings and moves them across
 * Android Parcels. writeToParcel writes the fields in a fixed order. The nested Creator, published
 * as the static CREATOR, reads them back in that same order to rebuild the object. Most methods
 * first ask PatchDispatcher and return its result when the reply is supported; otherwise they run
 * their own body between matching AppMethodBeat.i and AppMethodBeat.o calls. Equality, hashing and
 * text are built from all three fields.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class BannerInfo(
        var appkitContentId: String,
        var imageUrl: String,
        var scheme: String
) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 2367, 7).let {
            if (it.isSupported) {
                return
            }
        }

        AppMethodBeat.i(41921)
        // This order must stay in step with the three readString calls in createFromParcel, since
        // a parcel is read back by position, not by name.
        parcel.writeString(appkitContentId)
        parcel.writeString(imageUrl)
        parcel.writeString(scheme)
        AppMethodBeat.o(41921)
    }

    class Creator : Parcelable.Creator<BannerInfo> {
        override fun createFromParcel(parcel: Parcel): BannerInfo {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2366, 0).let {
                if (it.isSupported) {
                    return it.result as BannerInfo
                }
            }

            AppMethodBeat.i(41906)
            // Kotlin evaluates the arguments left to right, so the first string read becomes
            // appkitContentId, the second becomes imageUrl and the third becomes scheme. A null
            // from readString makes the !! throw NullPointerException.
            var bannerInfo = BannerInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            AppMethodBeat.o(41906)
            return bannerInfo
        }

        override fun newArray(size: Int): Array<BannerInfo?> {
            // Returns an array of nulls of the given size, for callers to fill.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerInfo>

        init {
            AppMethodBeat.i(41923)
            CREATOR = Creator()
            AppMethodBeat.o(41923)
        }
    }

    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 2367, 6).let {
            if (it.isSupported) {
                return it.result as Boolean
            }
        }

        AppMethodBeat.i(41919)
        if (this === other) {
            AppMethodBeat.o(41919)
            return true
        }

        if (other !is BannerInfo) {
            AppMethodBeat.o(41919)
            return false
        }

        // This compares all three fields, matching the fields that hashCode combines.
        if (appkitContentId != other.appkitContentId || imageUrl != other.imageUrl || scheme != other.scheme) {
            AppMethodBeat.o(41919)
            return false
        }
        AppMethodBeat.o(41919)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 2367, 5).let {
            if (it.isSupported) {
                return it.result as Int
            }
        }

        AppMethodBeat.i(41918)
        var result = appkitContentId.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + scheme.hashCode()
        AppMethodBeat.o(41918)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 2367, 4).let {
            if (it.isSupported) {
                return it.result as String
            }
        }

        AppMethodBeat.i(41917)
        val sb = StringBuilder()
        sb.append("BannerInfo(appkitContentId=")
        sb.append(this.appkitContentId)
        sb.append(", imageUrl=")
        sb.append(this.imageUrl)
        sb.append(", scheme=")
        sb.append(this.scheme)
        sb.append(')')
        AppMethodBeat.o(41917)
        return sb.toString()
    }

}
