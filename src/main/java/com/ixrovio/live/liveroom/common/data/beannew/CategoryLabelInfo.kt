/*
 * Holds a category label's id, name and selected flag and makes it Parcelable, so writeToParcel
 * and CREATOR.createFromParcel must handle the same three fields in the same order. Each patched
 * method first calls PatchDispatcher.dispatch, and if the returned object reports isSupported, it
 * returns that result and skips the body. Otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number. equals and hashCode both use all three fields,
 * so equal objects hash alike.
 */
package com.ixrovio.live.liveroom.common.data.beannew

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class CategoryLabelInfo(
        var id: String?,
        var name: String?,
        var selected: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3291, 4).isSupported) {
            return
        }
        AppMethodBeat.i(27829);
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag is written as the int 1 or 0, and createFromParcel turns any nonzero int back
        // into true.
        parcel.writeInt(if (selected) 1 else 0)
        AppMethodBeat.o(27829);
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(other), this, false, 3291, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(27828);
        // A reference to the same object skips the field checks and falls through to true.
        if (this !== other) {
            if (other !is CategoryLabelInfo) {
                AppMethodBeat.o(27828);
                return false
            }

            val categoryLabelInfo: CategoryLabelInfo = other
            if (id != categoryLabelInfo.id || name != categoryLabelInfo.name
                    || selected != categoryLabelInfo.selected) {
                AppMethodBeat.o(27828);
                return false
            }
        }
        AppMethodBeat.o(27828);
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3291, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        AppMethodBeat.i(27827);
        // Kotlin's hashCode on a nullable value gives 0 for null, so null ids and names do not
        // throw. For example, id and name both null with selected true gives 0*31+0 = 0, then
        // 0*31+1 = 1.
        val result = id.hashCode()
        val hashCode = result * 31 + name.hashCode()
        AppMethodBeat.o(27827);
        return hashCode * 31 + if (selected) 1 else 0
    }

    override fun toString(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3291, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        AppMethodBeat.i(27826);
        val sb = StringBuilder()
        sb.append("CategoryLabelInfo(id=")
        sb.append(id)
        sb.append(", name=")
        sb.append(name)
        sb.append(", selected=")
        sb.append(selected)
        sb.append(")")
        val description = sb.toString()
        AppMethodBeat.o(27826);
        return description
    }

    companion object CREATOR : Parcelable.Creator<CategoryLabelInfo> {
        override fun createFromParcel(parcel: Parcel): CategoryLabelInfo? {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3290, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as CategoryLabelInfo
            }
            AppMethodBeat.i(27796);
            // The reads follow the write order in writeToParcel: id, name, then the int flag.
            // Reading them in another order would put the name into id.
            val categoryLabelInfo = CategoryLabelInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
            AppMethodBeat.o(27796);
            return categoryLabelInfo;
        }

        /**
         * Not routed through PatchDispatcher; it returns an array of size nulls.
         */
        override fun newArray(size: Int): Array<CategoryLabelInfo?> {
            return arrayOfNulls<CategoryLabelInfo?>(size)
        }
    }
}
