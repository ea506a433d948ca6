/*
 * Empties the given TextView by setting its text to an empty string.
 */
package com.bx.login.utils

import android.app.Activity
import android.widget.TextView

object LoginUtils {
    /**
     * 文本一键清空功能
     *
     */
    fun clearText(context: Activity, textView: TextView, click: (() -> Unit)? = null) {
        textView.setText("")
    }
}
