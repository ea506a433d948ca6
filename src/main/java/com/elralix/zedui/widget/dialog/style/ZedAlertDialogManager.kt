package com.elralix.zedui.widget.dialog.style

import android.content.Context
import com.elralix.zedui.widget.dialog.style.dark.DarkAlertDialog

/** Gives zed alert builders in the app's alert style (the dark one). */
class ZedAlertDialogManager private constructor() {

    companion object {
        private val sharedInstance by lazy { ZedAlertDialogManager() }

        fun getInstance(): ZedAlertDialogManager = sharedInstance
    }

    var style: ZedAlertDialog.Interface = DarkAlertDialog()

    fun newBuilder(context: Context): ZedAlertDialog.Builder = ZedAlertDialog.Builder(context, style)
}
