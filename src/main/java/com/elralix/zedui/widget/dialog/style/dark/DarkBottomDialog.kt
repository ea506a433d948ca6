/*
 * Builds the dark-theme bottom sheet for ZedBottomDialog: a title-less Dialog pinned to the screen
 * bottom at full width and content height. The window attributes are copied, resized and then
 * assigned back. bind applies nothing between its trace calls, so the sheet's look comes only from
 * the layout and styles set in createDialog.
 */
package com.elralix.zedui.widget.dialog.style.dark

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.dialog.style.ZedBottomDialog

class DarkBottomDialog : ZedBottomDialog.Interface {
    override fun createDialog(context: Context): Dialog {
        AppMethodBeat.i(28593)
        val dialog = Dialog(context, R.style.b).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.X)
            // Outside touches dismiss the sheet, and setCancelable(true) also lets the back key
            // dismiss it.
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                val lp = WindowManager.LayoutParams().apply {
                    copyFrom(attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                attributes = lp
                setWindowAnimations(R.style.a)
            }
        }
        AppMethodBeat.o(28593)
        return dialog
    }

    override fun bind(builder: ZedBottomDialog.Builder) {
        AppMethodBeat.i(28595)
        AppMethodBeat.o(28595)
    }
}
