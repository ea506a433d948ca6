package com.ixrovio.login.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * The verification code input of the code screen: once all [CODE_LENGTH] digits are typed the
 * listener gets the code; clearing the input tells it too.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnPutCodeListener {
        fun onPutCode(code: String)

        fun onClear()
    }

    private var listener: OnPutCodeListener? = null

    /** The view that takes the typed digits (the keyboard is shown for it). */
    val focusableView: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 1f
    }

    init {
        addView(focusableView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        focusableView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                if (code.length == CODE_LENGTH) {
                    listener?.onPutCode(code)
                } else if (code.isEmpty()) {
                    listener?.onClear()
                }
            }
        })
    }

    fun setOnPutCodeListener(listener: OnPutCodeListener?) {
        this.listener = listener
    }

    fun clear() {
        focusableView.text?.clear()
    }

    companion object {
        const val CODE_LENGTH = 4
    }
}
