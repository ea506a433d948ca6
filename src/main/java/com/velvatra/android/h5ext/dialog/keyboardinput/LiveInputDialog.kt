/*
 * Shows a bottom-anchored dialog that collects one line of text and hands it to an
 * InputDialogListener when the confirm button is tapped. newInstance packs the hint, max length
 * and default value into the arguments Bundle. initData binds the views and reads those arguments
 * back, applies either the default text or the hint, and posts a keyboard request. A text watcher
 * keeps the confirm button enabled only while the trimmed text is non-blank. onStart widens the
 * window to the screen width and routes dismissal through both the fragment's own onDismiss and an
 * optional extra listener.
 */
package com.velvatra.android.h5ext.dialog.keyboardinput

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

class LiveInputDialog : BaseDialogFragment() {

    private var inputEditText: EditText? = null

    private var confirmButton: TextView? = null

    private var inputListener: InputDialogListener? = null

    /**
     * Read only inside the dismiss callback installed in onStart, so it can be set at any point
     * before the dialog is dismissed.
     */
    private var dismissListener2: DialogInterface.OnDismissListener? = null

    /**
     * Trims before checking, so input of only spaces such as "   " leaves the button disabled, and
     * a missing EditText also counts as blank.
     */
    private fun updateConfirmState() {
        AppMethodBeat.i(11959);
        val inputText = inputEditText?.text?.toString()?.trim()
        confirmButton?.also {
            it.isEnabled = !inputText.isNullOrBlank()
        }
        AppMethodBeat.o(11959);
    }

    override fun getLayoutId(): Int = R.layout.h;

    override fun initData() {
        AppMethodBeat.i(11957);

        inputEditText = rootView.findViewById(R.id.h)
        confirmButton = rootView.findViewById(R.id.J)

        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(11939);
                AppMethodBeat.o(11939);
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(11941);
                AppMethodBeat.o(11941);
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(11943);
                updateConfirmState()
                AppMethodBeat.o(11943);
            }
        });

        // Keeps the IME out of full-screen extract mode so the dialog's own field stays visible;
        // assigning here replaces any imeOptions from the layout.
        inputEditText?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        val hint = arguments?.getString(HINT)
        // getInt yields 0 when the key is absent, and applyArguments treats any value of 0 or less
        // as no length limit.
        val maxLength = arguments?.getInt(MAX_LENGTH) ?: 0
        val defaultVale = arguments?.getString(VALUE)
        // Runs after the watcher is attached, so a default value set here fires afterTextChanged
        // and enables the confirm button at once.
        applyArguments(hint, maxLength, defaultVale)


        confirmButton?.setOnClickListener(object : View.OnClickListener {
            @com.velvatra.tracker.annotation.TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(11947);
                submitInput()
                com.velvatra.tracker.autopoint.AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(11947);
            }
        });

        // 延迟弹出键盘
        inputEditText?.postDelayed(object : Runnable {
            override fun run() {
                AppMethodBeat.i(11948);
                // Re-reads the field when the posted runnable runs, 100 ms after initData, rather
                // than showing the keyboard immediately.
                inputEditText?.let { KeyboardUtil.showKeyboard(it) }
                AppMethodBeat.o(11948);
            }
        }, 100);

        AppMethodBeat.o(11957);

    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onStart() {
        AppMethodBeat.i(11956);
        super.onStart()

        val window = dialog?.window
        val lp = window?.attributes
        // Sets the width to the full screen width in pixels and leaves the height as the window
        // attributes already had it.
        lp?.width = LuxScreenUtil.getScreenWidth(this.context)

        dialog?.window?.attributes = lp
        // Replaces any dismiss listener on the Dialog each time onStart runs, forwarding first to
        // this fragment's onDismiss and then to dismissListener2.
        dialog?.setOnDismissListener { d ->
            this@LiveInputDialog.onDismiss(d)
            dismissListener2?.onDismiss(d)
        }
        dialog?.setCanceledOnTouchOutside(true)

        AppMethodBeat.o(11956);
    }

    // 获取输入的内容
    fun getInputText(): String {
        AppMethodBeat.i(11971);
        var text = inputEditText?.text.toString()
        AppMethodBeat.o(11971);
        return text
    }

    // 点击确认的时候，获取输入的内容
    private fun submitInput() {
        AppMethodBeat.i(11972);
        var text = inputEditText?.text.toString()
        // Passes the untrimmed text, and the field is cleared, the keyboard hidden and the dialog
        // dismissed whether or not the listener was called.
        if (!TextUtils.isEmpty(text)) {
            inputListener?.onInputConfirm(text)
        }
        inputEditText?.setText("")
        KeyboardUtil.hideKeyboard(inputEditText)
        dismiss()
        AppMethodBeat.o(11972);
    }

    private fun applyArguments(hintText: String?, maxLength: Int, defaultVale: String?) {
        AppMethodBeat.i(11966);
        // A non-empty default wins over the hint, e.g. newInstance("Say hi", 20, "abc") shows
        // "abc" and never sets the hint.
        if (defaultVale.isNullOrEmpty()) {
            setHintText(hintText)
        } else {
            setDefaultValue(defaultVale)
        }
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(11966);
    }

    private fun setDefaultValue(defaultVale: String?) {
        AppMethodBeat.i(11974);
        inputEditText?.setText(defaultVale)
        // Puts the cursor after the last character, index 3 for "abc"; the length filter is added
        // later, and filters act only on later edits.
        defaultVale?.length?.let {
            inputEditText?.setSelection(it)
        }
        AppMethodBeat.o(11974);
    }

    // 设置-监听Dialog消失事件
    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener2 = listener
    }

    // 设置-hint内容
    fun setHintText(text: CharSequence?) {
        // Has no effect before initData binds the EditText, because the field is null until then.
        AppMethodBeat.i(11977);
        inputEditText?.hint = text
        AppMethodBeat.o(11977);
    }

    // 设置-输入框获取内容的回调
    fun setInputListener(l: InputDialogListener?) {
        inputListener = l
    }

    // 设置-限制最大可输入长度
    fun setMaxLength(length: Int) {
        AppMethodBeat.i(11981);
        // Replaces every filter on the field with this single LengthFilter.
        inputEditText?.filters = arrayOf(InputFilter.LengthFilter(length))
        AppMethodBeat.o(11981);
    }

    companion object {
        private const val HINT: String = "hint";
        private const val MAX_LENGTH: String = "maxLength";
        private const val VALUE: String = "value";

        /**
         * Stores the values for initData to read back; a null hint or value is stored as null and
         * handled by applyArguments.
         */
        fun newInstance(hintText: String?, maxLength: Int, defaultVale: String?): LiveInputDialog {
            AppMethodBeat.i(11932);
            val args = Bundle()
            args.putString(HINT, hintText)
            args.putInt(MAX_LENGTH, maxLength)
            args.putString(VALUE, defaultVale)
            val fragment = LiveInputDialog()
            fragment.setArguments(args)
            AppMethodBeat.o(11932);
            return fragment
        }
    }

}
