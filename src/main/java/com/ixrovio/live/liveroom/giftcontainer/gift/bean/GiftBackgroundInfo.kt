/*
 * Carries a gift background image reference and its md5 value as two nullable strings that can
 * cross a Parcel. As in the other bean classes, each method first asks PatchDispatcher.dispatch
 * and returns that result when it reports isSupported; otherwise the body runs between matching
 * AppMethodBeat.i/o calls. createFromParcel and writeToParcel must keep the same order:
 * backgroundImg first, then md5. equals and hashCode use both fields, so they stay consistent with
 * each other.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p> 礼物背景信息  </p>
 */
@SuppressLint("ParcelCreator")
data class GiftBackgroundInfo(
        val backgroundImg: String? = null,//背景
        val md5: String? = null,//md5值
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GiftBackgroundInfo> {
        override fun createFromParcel(parcel: Parcel): GiftBackgroundInfo? {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5188, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftBackgroundInfo?
            }
            AppMethodBeat.i(55311);
            // Reads the two strings in the order writeToParcel wrote them; a null that was written
            // comes back as null.
            val giftBackgroundInfo=GiftBackgroundInfo(parcel.readString(), parcel.readString())
            AppMethodBeat.o(55311);
            return giftBackgroundInfo
        }

        override fun newArray(size: Int): Array<GiftBackgroundInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must write backgroundImg before md5 to match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel,flags), this, false, 5189, 4).isSupported) {
            return
        }
        AppMethodBeat.i(55318);
        parcel.writeString(backgroundImg)
        parcel.writeString(md5)
        AppMethodBeat.o(55318);
    }

    /**
     * Returns 0 because neither field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5189, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(55315);
        val text = "GiftBackgroundInfo(backgroundImg=$backgroundImg, md5=$md5)"
        AppMethodBeat.o(55315);
        return text
    }


    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5189, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(55316);
        // Computes 31 * hash(backgroundImg) + hash(md5), where a null string counts as 0. Example:
        // backgroundImg = null and md5 = "a" give 0 + 97 = 97.
        val result = 31 *  if (backgroundImg != null) backgroundImg.hashCode() else 0
        AppMethodBeat.o(55316);
        return result + if (md5 != null) md5.hashCode() else 0
    }

    override fun equals(obj: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(obj), this, false, 5189, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(55317);
        // Both fields are compared with Kotlin's ==, so two nulls are equal. The first mismatch
        // returns false after closing the trace bracket.
        if (this === obj) {
            AppMethodBeat.o(55317);
            return true
        }
        if (obj !is GiftBackgroundInfo) {
            AppMethodBeat.o(55317);
            return false
        }
        if (backgroundImg != obj.backgroundImg) {
            AppMethodBeat.o(55317);
            return false
        }
        if (md5 != obj.md5) {
            AppMethodBeat.o(55317);
            return false
        }
        AppMethodBeat.o(55317);
        return true
    }


}
