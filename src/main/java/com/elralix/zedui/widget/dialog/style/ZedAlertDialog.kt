package com.elralix.zedui.widget.dialog.style

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.elralix.zedui.R

/**
 * The zed alert: a message with a left and a right button, drawn by a style (Interface) that makes
 * the dialog from its layout and colours the buttons by their type.
 */
class ZedAlertDialog private constructor(val dialog: Dialog) {

    enum class BtnType { CANCEL, CONFIRM, DELETE }

    /** How a style makes the dialog and colours its buttons. */
    interface Interface {
        fun createDialog(context: Context): Dialog

        fun bindButtons(holder: Holder, builder: Builder)
    }

    /** The views of a made dialog: the style's layout holds them under these ids. */
    class Holder(dialog: Dialog) {
        val message: TextView = dialog.requireViewById(R.id.zedAlertMessage)
        val leftBtn: TextView = dialog.requireViewById(R.id.zedAlertLeft)
        val rightBtn: TextView = dialog.requireViewById(R.id.zedAlertRight)
    }

    fun interface CancelCallback {
        fun onCancel()
    }

    fun interface DialogCallback {
        fun onDialog(dialog: Dialog)
    }

    class Builder(private val context: Context, private val style: Interface) {
        var message: CharSequence? = null
            private set
        var leftButtonText: CharSequence? = null
            private set
        var rightButtonText: CharSequence? = null
            private set
        var leftBtnType = BtnType.CANCEL
        var rightBtnType = BtnType.CONFIRM
        private var leftListener: DialogInterface.OnClickListener? = null
        private var rightListener: DialogInterface.OnClickListener? = null
        private var cancelCallback: CancelCallback? = null
        private var dialogCallback: DialogCallback? = null

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setLeftButtonText(text: CharSequence?) = apply { leftButtonText = text }

        fun setRightButtonText(text: CharSequence?) = apply { rightButtonText = text }

        fun setLeftButtonListener(listener: DialogInterface.OnClickListener?) = apply { leftListener = listener }

        fun setRightButtonListener(listener: DialogInterface.OnClickListener?) = apply { rightListener = listener }

        fun setCancelCallback(callback: CancelCallback?) = apply { cancelCallback = callback }

        fun setDialogCallback(callback: DialogCallback?) = apply { dialogCallback = callback }

        /** Makes the dialog in the style, fills it and shows it; a button without text is hidden. */
        fun show(): ZedAlertDialog {
            val dialog = style.createDialog(context)
            val holder = Holder(dialog)
            holder.message.text = message
            bindButton(dialog, holder.leftBtn, leftButtonText, leftListener, DialogInterface.BUTTON_NEGATIVE)
            bindButton(dialog, holder.rightBtn, rightButtonText, rightListener, DialogInterface.BUTTON_POSITIVE)
            style.bindButtons(holder, this)
            dialog.setOnCancelListener { cancelCallback?.onCancel() }
            dialogCallback?.onDialog(dialog)
            dialog.show()
            return ZedAlertDialog(dialog)
        }

        private fun bindButton(dialog: Dialog, button: TextView, text: CharSequence?,
                               listener: DialogInterface.OnClickListener?, which: Int) {
            button.text = text
            button.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            button.setOnClickListener {
                dialog.dismiss()
                listener?.onClick(dialog, which)
            }
        }
    }
}
