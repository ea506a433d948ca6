/*
 * Turns a room message with type code 10201 into a WarnNotification. parseData first lets the base
 * class parse the JSON, then reads warnType, content and isSuperAdmin into a new WarnNotification.
 * needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import kotlinx.android.parcel.Parcelize

class NoticeWarnMessage : AbsCRoomMessage(10201) {

    /**
     * Stays null until parseData completes; each later parse replaces it.
     */
    var warnNotification: WarnNotification? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8386, 0).isSupported) return
        AppMethodBeat.i(17812)
        super.parseData(data)
        // A missing warnType becomes "NORMAL", so warnType is never null.
        val warnType = data.getString("warnType") ?: WarnNotification.TypeNormal
        // The duration is always 5, whatever the payload holds; a missing isSuperAdmin reads as
        // false through getBooleanValue, and a missing content stays null.
        warnNotification = WarnNotification(
            warnType,
            data.getString("content"),
            5,
            data.getBooleanValue("isSuperAdmin")
        )
        AppMethodBeat.o(17812)
    }

    override fun needFilter(): Boolean {
        return true
    }

    @Parcelize
    data class WarnNotification(
        var warnType: String,
        var warnContent: String?,
        var warnDuration: Int,
        var operatorIsSuperAdmin: Boolean
    ) : Parcelable {

        companion object {
            const val TypeNormal = "NORMAL"
            const val TypeSerious = "SERIOUS"
        }

        /**
         * Returns true only when warnType exactly equals "SERIOUS", so "NORMAL" or any other value
         * gives false; a supported patch result replaces this check.
         */
        fun isSeriousWarn(): Boolean {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8385, 0)
            if (patchResult.isSupported) return patchResult.result as Boolean
            AppMethodBeat.i(17769)
            val result = TextUtils.equals(TypeSerious, warnType)
            AppMethodBeat.o(17769)
            return result
        }

    }

}
