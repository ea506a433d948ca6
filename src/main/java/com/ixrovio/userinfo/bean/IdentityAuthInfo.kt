/*
 * Holds five string fields of an identity authentication record and moves them across a Parcel.
 * writeToParcel writes uid, status, name, certNo and authFailReason in that order, and
 * createFromParcel reads them back in the same order into the constructor. Adding or reordering a
 * field therefore means changing both methods. equals, hashCode and toString all cover the same
 * five fields. Most methods first call PatchDispatcher.dispatch and return its result when
 * isSupported.
 */
package com.ixrovio.userinfo.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * All five fields are non-null but declared var. Changing one changes the result of equals and
 * hashCode for an object that is already stored in a hash-based collection.
 */
data class IdentityAuthInfo(var uid: String, var status: String, var name: String, var certNo: String, var authFailReason: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityAuthInfo> {
            override fun createFromParcel(parcel: Parcel): IdentityAuthInfo {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3139, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as IdentityAuthInfo
                }
                AppMethodBeat.i(22619)
                // Kotlin evaluates arguments left to right, so the five reads fill uid, status,
                // name, certNo and authFailReason in order. Each !! throws a NullPointerException
                // if the parcel yields a null string, since no field accepts null.
                val identityAuthInfo = IdentityAuthInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!)
                AppMethodBeat.o(22619)
                return identityAuthInfo
            }

            override fun newArray(size: Int): Array<IdentityAuthInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3140, 9).isSupported) {
            return
        }
        AppMethodBeat.i(22652)
        parcel.writeString(uid)
        parcel.writeString(status)
        parcel.writeString(name)
        parcel.writeString(certNo)
        parcel.writeString(authFailReason)
        AppMethodBeat.o(22652)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3140, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The i and o calls share one id, and each of the three returns below calls o first.
        AppMethodBeat.i(22651)
        if (this === other) {
            AppMethodBeat.o(22651)
            return true
        }

        if (other !is IdentityAuthInfo) {
            AppMethodBeat.o(22651)
            return false
        }

        // Any single differing field makes the records unequal; for example, the same uid with a
        // different status is not equal.
        if (uid != other.uid || status != other.status ||
                name != other.name || certNo != other.certNo ||
                authFailReason != other.authFailReason) {
            AppMethodBeat.o(22651)
            return false
        }
        AppMethodBeat.o(22651)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3140, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(22650)
        // Folds the fields in declaration order with multiplier 31. If the fields hash to 1, 2, 3,
        // 4 and 5, the steps give 33, 1026, 31810, and finally 986115. Larger hashes wrap silently
        // on Int overflow.
        var result = uid.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + certNo.hashCode()
        result = result * 31 + authFailReason.hashCode()
        AppMethodBeat.o(22650)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3140, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(22649)
        // Lists all five fields in declaration order, in the same shape the other two beans use.
        val sum = "IdentityAuthInfo(uid=$uid, status=$status, name=$name, certNo=$certNo, authFailReason=$authFailReason)"
        AppMethodBeat.o(22649)
        return sum
    }


}
