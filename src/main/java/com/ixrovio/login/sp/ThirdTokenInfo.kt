/*
 * Holds a third-party login platform type and its token. It can report whether either value is
 * missing, and it can be passed through a Parcel.
 */
package com.ixrovio.login.sp

import android.os.Parcel
import android.os.Parcelable

data class ThirdTokenInfo(
        //联合用户登录的平台类型
        val unionType: String?,
        //联合用户的token
        val idToken: String?) : Parcelable {

    /**
     * 判断保存的第三方信息是否可用
     */
    fun isNotValid(): Boolean {
        // Returns true as soon as either field is null or empty; for example, unionType "a" with
        // idToken "" gives true, and false comes only when both have text.
        unionType.takeIf { it.isNullOrEmpty() }?.run {
            return true
        }
        idToken.takeIf { it.isNullOrEmpty() }?.run {
            return true
        }
        return false

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unionType)
        parcel.writeString(idToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThirdTokenInfo> {
            override fun createFromParcel(parcel: Parcel): ThirdTokenInfo {
                // Reads in the same order writeToParcel writes, unionType then idToken; changing
                // either order alone would swap the two values.
                return ThirdTokenInfo(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ThirdTokenInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
