/*
 * Shows plain toasts on the application's context. Every toast method ends in show(), which drops
 * a message when it is empty or when there is no app context. The icon variants put an icon font
 * glyph in front of the text. The loading dialog is built in code on the caller's context and is
 * shown before it is returned.
 */
package com.velvatra.lux.widget.toast

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.getResString

/**
 * Shows the toasts of LuxToast on the application's context, and builds its loading dialog.
 */
internal object InnerLuxToast {

    private fun show(message: CharSequence?, duration: Int) {
        // Without an app context, or with a null or empty message, nothing is shown and no error
        // is raised.
        val context = Lux.getAppContext() ?: return
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }

    fun showToast(message: CharSequence?, duration: Int) = show(message, duration)

    fun showPlainToast(message: CharSequence?, duration: Int) = show(message, duration)

    /** The icon font glyph goes before the message when one is given. */
    fun showIconToast(message: CharSequence?, iconFont: Int, iconFontPath: String, gravity: Int, duration: Int) {
        val icon = if (iconFont != 0) getResString(iconFont) + " " else ""
        // An empty message stays empty so show() drops it; an icon alone never makes a toast.
        show(if (message.isNullOrEmpty()) message else icon + message, duration)
    }

    fun showResIconToast(messageResId: Int, iconFont: Int, iconFontPath: String, gravity: Int, duration: Int) {
        showIconToast(getResString(messageResId), iconFont, iconFontPath, gravity, duration)
    }

    /**
     * A dialog with a spinner and the message below it (none when empty), shown at once.
     */
    fun getLoadingToast(context: Context, message: CharSequence?, cancelable: Boolean): Dialog {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The padding is 48 raw pixels, not dp, so it looks smaller on denser screens.
            setPadding(48, 48, 48, 48)
            setBackgroundColor(Color.parseColor("#CC333333"))
            addView(ProgressBar(context))
            if (!message.isNullOrEmpty()) {
                addView(TextView(context).apply {
                    text = message
                    setTextColor(Color.WHITE)
                })
            }
        }
        // The dialog is already showing when it is returned. The caller keeps it to dismiss it
        // later, and with cancelable false the back key cannot close it. The transparent window
        // lets only the content's own dark box show.
        return Dialog(context).apply {
            setContentView(content)
            setCancelable(cancelable)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }
}
