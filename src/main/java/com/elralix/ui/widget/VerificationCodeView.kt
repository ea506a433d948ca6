/*
 * Builds six one-character number boxes in a row and routes every box's edits through
 * onBoxChanged, which moves focus forward and reports a full code; the delete key on an empty box
 * clears and focuses the box before it. One nullable listener serves every box, and with none set
 * the edits still move focus.
 */
package com.elralix.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-digit boxes for a verification code. Typing moves to the next box and delete to the
 * previous one; the listener hears each change, a tap, and the whole code once every box holds a
 * digit.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnPutCodeListener {
        fun onClick()

        fun onPutComplete(content: String?)

        fun onPutChanged()
    }

    private var listener: OnPutCodeListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Box side and margin are dp turned into pixels and truncated: at density 3 a box is 132
        // px with 18 px on each side.
        val size = (44 * resources.displayMetrics.density).toInt()
        val gap = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until CODE_LENGTH) {
            val box = EditText(context).apply {
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // At most one character per box, so the joined content reaches six characters only
                // when all six boxes hold one.
                filters = arrayOf(InputFilter.LengthFilter(1))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setOnClickListener { listener?.onClick() }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        onBoxChanged(i, !s.isNullOrEmpty())
                    }
                })
                // Delete on an empty box other than the first empties the previous box, moves
                // focus there and consumes the key; on a filled box the key falls through to the
                // box's own erase.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && text.isEmpty() && i > 0) {
                        (getChildAt(i - 1) as EditText).apply { setText("") }.requestFocus()
                        true
                    } else false
                }
            }
            addView(box, LayoutParams(size, size).apply { setMargins(gap, 0, gap, 0) })
        }
    }

    fun setmOnPutCodeListener(listener: OnPutCodeListener?) {
        this.listener = listener
    }

    /** Empties every box and puts the cursor back in the first. */
    fun clearCode() {
        // Each cleared box calls onBoxChanged with filled false, so the listener hears
        // onPutChanged per box while focus stays and no completion fires.
        for (i in childCount - 1 downTo 0) {
            (getChildAt(i) as EditText).setText("")
        }
        getChildAt(0)?.requestFocus()
    }

    /** The digits typed so far. */
    fun getContent(): String = (0 until childCount).joinToString("") { (getChildAt(it) as EditText).text.toString() }

    private fun onBoxChanged(index: Int, filled: Boolean) {
        listener?.onPutChanged()
        if (filled && index + 1 < childCount) {
            getChildAt(index + 1).requestFocus()
        }
        // Empty boxes add nothing to the joined text, so a gap in the middle shortens it rather
        // than leaving a blank: boxes 1, empty, 3 give "13".
        val content = getContent()
        if (content.length == childCount) {
            listener?.onPutComplete(content)
        }
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
