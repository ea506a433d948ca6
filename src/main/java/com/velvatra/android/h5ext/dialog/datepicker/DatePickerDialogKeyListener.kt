/*
 * Consumes only the search key while the date dialog shows; other keys return false and get
 * default handling.
 */
package com.velvatra.android.h5ext.dialog.datepicker

import android.content.DialogInterface
import android.view.KeyEvent

object DatePickerDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截搜索键
        return keyCode == KeyEvent.KEYCODE_SEARCH
    }
}
