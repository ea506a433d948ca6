package com.elralix.verification.ui

import android.content.Context
import com.elralix.verification.R
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast

/**
 * The verification passed: the caller gets a success.
 */
fun showSuccess(context: Context) {
    VerifyService.emitResult(VerifyResult(true))
}

/**
 * A step could not be done: the message (or the default reason) is shown and the caller gets a
 * failure carrying it.
 */
@JvmOverloads
fun showFailure(context: Context, msg: String? = null) {
    val reason = if (msg.isNullOrBlank()) getResString(R.string.verify_default_fail_reason) else msg
    LuxToast.show(reason)
    VerifyService.emitResult(VerifyResult(false, -1, authFailReason = reason))
}

/**
 * The server did not accept what the user did, or could not be asked.
 */
fun showError(context: Context) {
    showFailure(context, null)
}
