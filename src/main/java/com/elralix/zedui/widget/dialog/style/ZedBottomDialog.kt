package com.elralix.zedui.widget.dialog.style

import android.app.Dialog
import android.content.Context

/** The zed bottom sheet: a dialog along the bottom edge, made by a style from its layout. */
class ZedBottomDialog private constructor(val dialog: Dialog) {

    /** How a style makes the dialog and applies the builder to it. */
    interface Interface {
        fun createDialog(context: Context): Dialog

        fun bind(builder: Builder)
    }

    class Builder(private val context: Context, private val style: Interface) {
        fun show(): ZedBottomDialog {
            val dialog = style.createDialog(context)
            style.bind(this)
            dialog.show()
            return ZedBottomDialog(dialog)
        }
    }
}
