package com.velvatra.android.h5container.widget

/**
 * Told the text that [LiveInputDialog] sends.
 */
interface InputDialogListener {
    fun onSend(content: String)
}
