/*
 * Wraps a single EditText in a FrameLayout whose background is a grey GradientDrawable. Most
 * setters forward to the EditText, but setRadius changes the box, which has square corners until
 * it is called. The inner field's background is cleared, so only the box shows.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.velvatra.lux.utils.LuxScreenUtil

/** A text field: an EditText in a rounded box. */
class LuxTextFiled @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val editText = EditText(context)
    private val box = GradientDrawable()

    init {
        box.setColor(Color.parseColor("#FFF5F5F5"))
        background = box
        editText.setBackgroundColor(Color.TRANSPARENT)
        val padding = LuxScreenUtil.dp2px(12f)
        // 12 dp at the sides and half that above and below: at density 3, that is 36 px and 18 px.
        editText.setPadding(padding, padding / 2, padding, padding / 2)
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getEditText(): EditText = editText

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    /** Text size in sp. */
    fun setTextSize(size: Float) {
        editText.textSize = size
    }

    fun setTextColor(color: Int) = editText.setTextColor(color)

    fun setHintTextColor(color: Int) = editText.setHintTextColor(color)

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setRadius(px: Int) {
        box.cornerRadius = px.toFloat()
    }

    fun setMaxHeight(px: Int) {
        editText.maxHeight = px
    }

    fun setMaxLength(length: Int) {
        // Replaces every earlier filter on the field, and text typed or pasted beyond the length
        // is cut.
        editText.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    /** 0 text, 1 number, 2 decimal number, 3 letters, 4 phone number. */
    fun setType(type: Int) {
        // Any other value, including 0, gives plain text.
        editText.inputType = when (type) {
            1 -> InputType.TYPE_CLASS_NUMBER
            2 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The visible-password variation gives a text keyboard that does not hide what is
            // typed.
            3 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            4 -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    /** Takes the focus and opens the keyboard on the field. */
    fun showKeyboard() {
        editText.requestFocus()
        // SHOW_IMPLICIT is only a request, and the system may decline to open the keyboard.
        inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Gives the focus up and closes the keyboard. */
    fun hideKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
    }

    /**
     * Looked up from the view's context on each call.
     */
    private fun inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
