package com.bx.login.verifycode

import android.widget.EditText
import com.elralix.ui.widget.VerificationCodeView

/**
 * Null when there is no child at index 0 or it is not an EditText.
 */
fun VerificationCodeView.findFirstEditText(): EditText? {
    return getChildAt(0) as? EditText
}
