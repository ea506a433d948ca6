/*
 * Supplies the dark-theme look for ZedAlertDialog. createDialog builds a title-less Dialog
 * centered on screen at full width and content height. bindButtons restyles the holder's left and
 * right buttons by the builder's button types: CANCEL is regular weight at half opacity, DELETE is
 * bold red, and any other type is bold yellow.
 */
package com.elralix.zedui.widget.dialog.style.dark

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.elralix.zedui.widget.dialog.style.ZedAlertDialog

class DarkAlertDialog : ZedAlertDialog.Interface {
    override fun createDialog(context: Context): Dialog {
        AppMethodBeat.i(28582)
        val dialog = Dialog(context, R.style.b).apply {
            // This must run before setContentView, because Android rejects window feature requests
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.J)
            window?.apply {
                setGravity(Gravity.CENTER)
                val lp = WindowManager.LayoutParams().apply {
                    // Starting from the current attributes keeps the theme's other window
                    // settings, so only width and height change.
                    copyFrom(attributes)
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                // Assigning the copy back to attributes is what makes the window apply the new
                // size.
                attributes = lp
                setWindowAnimations(R.style.c)
            }
        }
        AppMethodBeat.o(28582)
        return dialog
    }

    override fun bindButtons(holder: ZedAlertDialog.Holder, builder: ZedAlertDialog.Builder) {
        AppMethodBeat.i(28584)
        styleButton(holder.leftBtn, builder.leftBtnType)
        styleButton(holder.rightBtn, builder.rightBtnType)
        AppMethodBeat.o(28584)
    }

    /**
     * Fake bold is set in every branch, because the TextView's paint may still carry the weight
     * from an earlier style.
     */
    private fun styleButton(textView: TextView, type: ZedAlertDialog.BtnType) {
        AppMethodBeat.i(28587)
        if (type == ZedAlertDialog.BtnType.CANCEL) {
            textView.paint.isFakeBoldText = false
            textView.setTextColor(Color.parseColor("#80EAE6FF"))
        } else if (type == ZedAlertDialog.BtnType.DELETE) {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(Color.parseColor("#FFFF5151"))
        } else {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(Color.parseColor("#FFFFD476"))
        }
        AppMethodBeat.o(28587)
    }
}
