/*
 * Carries the outcome of one verification as a serializable value, with helpers for the
 * no-attempts-left check and a fallback failure message.
 */
package com.elralix.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResString
import java.io.Serializable

/**
 * 认证结果
 */
data class VerifyResult(
    val success: Boolean,
    val errorCode: Int? = null,
    val remainCount: Int? = -1,
    val authFailReason: String? = null
) : Serializable {

    var txFaceResultCode: String? = null

    /**
     * 没有认证次数
     */
    fun noTimes(): Boolean {
        AppMethodBeat.i(37578);
        // Only an exact 0 counts; null and the default -1 both return false.
        val b = remainCount == 0
        AppMethodBeat.o(37578);
        return b
    }


    fun getReasonMessage(): String? {
        AppMethodBeat.i(37580);
        val s = authFailReason ?: getResString(R.string.verify_default_fail_reason)
        AppMethodBeat.o(37580);
        return s
    }
}
