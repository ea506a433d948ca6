package com.mivomex.common.util.fix

import android.app.Dialog

/** Dismisses the dialog while it shows; a window already gone with its screen is let be. */
fun safeDismiss(dialog: Dialog?) {
    try {
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    } catch (e: IllegalArgumentException) {
    }
}
