/*
 * Shows a text input dialog anchored at the bottom of the screen, with a send button. newInstance
 * stores the hint, maxLength and initial value in the arguments bundle, and initViews reads them
 * back after it finds the views. initViews also wires a watcher that keeps send enabled only for
 * non-blank text, and it opens the keyboard 100 ms later. Tapping send passes non-empty text to
 * the InputDialogListener, clears the field, hides the keyboard and dismisses. onStart stretches
 * the window to screen width and chains the external dismiss listener after the fragment's own
 * onDismiss.
 */
package com.velvatra.android.h5container.widget

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.h5container.R
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class LiveInputDialog : BaseDialogFragment() {
    /**
     * This listener is read when the dialog is dismissed, not when onStart runs, so it may be set
     * at any point before dismissal.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var inputEditText: EditText? = null
    /**
     * Receives the text on send. If it is null, the text is dropped, but the dialog still clears
     * the field and dismisses.
     */
    private var inputListener: InputDialogListener? = null
    private var sendView: TextView? = null

    // Gravity.BOTTOM
    override fun getGravity(): Int {
        return 80
    }

    override fun getLayoutId(): Int {
        return R.layout.emotion_input_view
    }

    override fun onStart() {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // super.onStart().
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7579, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21702)
        super.onStart()
        // The attributes are changed and then assigned back, because window layout changes only
        // take effect through that setter. With no window, nothing changes.
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            attributes.width = ScreenUtil.getScreenWidth(context)
        }
        dialog?.window?.attributes = attributes
        // Setting a listener replaces the one the dialog already has. The fragment's own onDismiss
        // is therefore called first to keep its handling, and then the external listener runs.
        dialog?.setOnDismissListener { d ->
            this@LiveInputDialog.onDismiss(d)
            dismissListener?.onDismiss(d)
        }
        dialog?.setCanceledOnTouchOutside(true)
        AppMethodBeat.o(21702)
    }

    override fun initData() {}

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7579, 1).isSupported) {
            return
        }
        AppMethodBeat.i(21703)
        inputEditText = rootView.findViewById(R.id.et_content)
        sendView = rootView.findViewById(R.id.tv_send)
        // Only afterTextChanged does any work. It re-evaluates the send button after every edit,
        // including the setText calls made in setInputText and submitAndDismiss.
        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(s, start, count, after), this, false, 7576, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21654)
                AppMethodBeat.o(21654)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(s, start, before, count), this, false, 7576, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(21655)
                AppMethodBeat.o(21655)
            }

            override fun afterTextChanged(s: Editable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(s), this, false, 7576, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(21656)
                updateSendButton()
                AppMethodBeat.o(21656)
            }
        })
        // EditorInfo.IME_FLAG_NO_EXTRACT_UI
        inputEditText?.imeOptions = 268435456
        val hint = arguments?.getString("hint")
        // A missing maxLength argument reads as 0, and applyArguments then installs no length
        // filter.
        val maxLength = arguments?.getInt("maxLength", 0) ?: 0
        // This must run after the text watcher is added, so that a preset value also enables the
        // send button.
        applyArguments(hint, maxLength, arguments?.getString("value"))
        sendView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7577, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21677)
                submitAndDismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(21677)
            }
        })
        // The keyboard opens after a 100 ms delay. The field is read when the task runs, and if it
        // is null at that point the keyboard is not shown.
        inputEditText?.postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7578, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21687)
                val editText = inputEditText
                if (editText != null) {
                    KeyboardUtil.showKeyboard(editText)
                }
                AppMethodBeat.o(21687)
            }
        }, 100L)
        AppMethodBeat.o(21703)
    }

    private fun updateSendButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7579, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21704)
        val text = inputEditText?.text?.toString()
        // Send is enabled only while StringUtils.isNotBlank accepts the current text, so the
        // button state follows every edit.
        if (StringUtils.isNotBlank(text)) {
            sendView?.isEnabled = true
        } else {
            sendView?.isEnabled = false
        }
        AppMethodBeat.o(21704)
    }

    private fun applyArguments(hint: String?, maxLength: Int, value: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hint, maxLength, value), this, false, 7579, 3).isSupported) {
            return
        }
        AppMethodBeat.i(21705)
        // A non-empty initial value takes precedence, and in that case the hint is never set.
        if (StringUtils.isNotEmpty(value)) {
            setInputText(value)
        } else {
            setHintText(hint)
        }
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(21705)
    }

    fun getInputText(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7579, 5)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(21707)
        val text = inputEditText?.text.toString()
        AppMethodBeat.o(21707)
        return text
    }

    private fun setInputText(text: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 7579, 7).isSupported) {
            return
        }
        AppMethodBeat.i(21709)
        inputEditText?.setText(text)
        // The caret moves to the end of the preset text, for example index 5 for "hello". A null
        // text skips the selection.
        if (text != null) {
            val length = text.length
            inputEditText?.setSelection(length)
        }
        AppMethodBeat.o(21709)
    }

    fun setInputListener(listener: InputDialogListener?) {
        inputListener = listener
    }

    private fun setHintText(hint: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hint), this, false, 7579, 8).isSupported) {
            return
        }
        AppMethodBeat.i(21710)
        inputEditText?.hint = hint
        AppMethodBeat.o(21710)
    }

    fun setMaxLength(maxLength: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(maxLength), this, false, 7579, 9).isSupported) {
            return
        }
        AppMethodBeat.i(21711)
        // This replaces any filters already on the field with a single length filter.
        // applyArguments calls it only when maxLength is positive.
        inputEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        AppMethodBeat.o(21711)
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    private fun submitAndDismiss() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7579, 6).isSupported) {
            return
        }
        AppMethodBeat.i(21708)
        // The text is sent before the field is cleared. Clearing comes before dismiss, and
        // TextUtils.isEmpty keeps an empty field from reaching the listener.
        val text = inputEditText?.text.toString()
        if (!TextUtils.isEmpty(text)) {
            inputListener?.onSend(text)
        }
        inputEditText?.setText("")
        KeyboardUtil.hideKeyboard(inputEditText)
        dismiss()
        AppMethodBeat.o(21708)
    }

    companion object {
        /**
         * The values travel in the fragment arguments, so initViews reads them from the bundle
         * rather than from fields set on the instance.
         */
        fun newInstance(hint: String?, maxLength: Int, value: String?): LiveInputDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(hint, maxLength, value), this, false, 7575, 0)
            if (result.isSupported) {
                return result.result as LiveInputDialog
            }
            AppMethodBeat.i(21634)
            val bundle = Bundle()
            bundle.putString("hint", hint)
            bundle.putInt("maxLength", maxLength)
            bundle.putString("value", value)
            val dialog = LiveInputDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(21634)
            return dialog
        }
    }
}
