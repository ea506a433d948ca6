/*
 * Carries five optional strings (an avatar, a title, body content, and a link's URL and title) as
 * a value object that Android components can pass through a Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, because the five strings
 * round-trip by position rather than by name. Every override except describeContents and newArray
 * first calls PatchDispatcher.dispatch and returns its result when isSupported is set. Otherwise
 * the body runs between AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class UnionPattern(val avatar: String?, val title: String?, val content: String?, val linkUrl: String?, val linkTitle: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnionPattern>

        init {
            AppMethodBeat.i(45215)
            CREATOR = UnionPattern.Creator()
            AppMethodBeat.o(45215)
        }
    }

    class Creator : Parcelable.Creator<UnionPattern> {
        override fun createFromParcel(parcel: Parcel): UnionPattern {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1466, 0)
            if (result.isSupported) {
                return result.result as UnionPattern
            }
            AppMethodBeat.i(45188)
            // Kotlin evaluates arguments left to right, so the strings are read as avatar, title,
            // content, linkUrl, linkTitle, matching writeToParcel. A field written as null reads
            // back as null, which the nullable properties accept.
            var pattern = UnionPattern(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            AppMethodBeat.o(45188)
            return pattern
        }

        override fun newArray(size: Int): Array<UnionPattern?> {
            // Returns a null-filled array of the requested size for Parcel's array reading; a
            // negative size throws NegativeArraySizeException.
            var array = arrayOfNulls<UnionPattern>(size)
            return array
        }
    }

    override fun describeContents(): Int {
        var contents = 0
        return contents
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 1467, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45209)
        // The same reference skips to true. Otherwise a non-UnionPattern gives false, and so does
        // the first differing field, with two nulls counting as equal.
        if (this !== other) {
            if (other !is UnionPattern) {
                AppMethodBeat.o(45209)
                return false
            }
            if (this.avatar != other.avatar || this.title != other.title || this.content != other.content
                || this.linkUrl != other.linkUrl || this.linkTitle != other.linkTitle) {
                AppMethodBeat.o(45209)
                return false
            }
        }
        AppMethodBeat.o(45209)
        return true
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1467, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45207)
        // Folds the five fields with multiplier 31, counting null as 0 and wrapping on Int
        // overflow. For example, only avatar set with hash a gives a*31^4 = a*923521, and all
        // fields null give 0.
        var hash = (31 * (31 * (31 * (31 * (if (this.avatar != null) this.avatar.hashCode() else 0) + if (this.title != null) this.title.hashCode() else 0) + if (this.content != null) this.content.hashCode() else 0) + if (this.linkUrl != null) this.linkUrl.hashCode() else 0) + if (this.linkTitle != null) this.linkTitle.hashCode() else 0)
        AppMethodBeat.o(45207)
        return hash
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1467, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45206)
        var text = "UnionPattern(avatar=" + this.avatar + ", title=" + this.title + ", content=" + this.content + ", linkUrl=" + this.linkUrl + ", linkTitle=" + this.linkTitle + ")"
        AppMethodBeat.o(45206)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1467, 4).isSupported) {
            return
        }
        AppMethodBeat.i(45213)
        // This order is the wire format that Creator.createFromParcel reads back; reordering,
        // adding or removing a field requires changing both.
        parcel.writeString(this.avatar)
        parcel.writeString(this.title)
        parcel.writeString(this.content)
        parcel.writeString(this.linkUrl)
        parcel.writeString(this.linkTitle)
        AppMethodBeat.o(45213)
    }
}
