/*
 * Wraps a title, a single-line edit field, a clear icon and a divider in one FrameLayout,
 * configured from XML attributes at construction and by setters afterwards. The init block applies
 * the attributes first and only then attaches the listeners, so text set from XML raises no
 * callbacks. After that, edits and focus changes decide whether the clear icon shows, and a tap on
 * it empties the field. One optional OnSingleLineInputListener receives those events, and the
 * shared clearValid flag is read each time an event arrives.
 */
package com.ixrovio.lux.widget.input

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class SingleLineInputView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var listener: OnSingleLineInputListener? = null
    private var clearValid: Boolean = true

    init {
        AppMethodBeat.i(10217)
        LayoutInflater.from(context).inflate(R.layout.llux_single_line_input_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineInputView)
        setTitleText(typedArray.getString(R.styleable.SingleLineInputView_llux_single_line_input_title_txt))
        val titleMax = typedArray.getString(R.styleable.SingleLineInputView_llux_single_line_input_title_max)
        // The width is applied only for a non-empty value; without it the title keeps its layout
        // width.
        if (titleMax != null && titleMax.isNotEmpty()) {
            setTitleTextMax(titleMax)
        }
        setEditHintText(typedArray.getString(R.styleable.SingleLineInputView_llux_single_line_input_edit_hint))
        // Runs before setupListeners attaches the TextWatcher, so XML text neither notifies the
        // listener nor makes the clear icon visible.
        setEditText(typedArray.getString(R.styleable.SingleLineInputView_llux_single_line_input_edit_txt))
        // clearValid is read at event time by the three listeners, so this must be set before any
        // user interaction but may also be changed later.
        setIsClearValid(typedArray.getBoolean(R.styleable.SingleLineInputView_llux_single_line_input_clear_valid, clearValid))
        setClearFontText(typedArray.getString(R.styleable.SingleLineInputView_llux_single_line_input_clear_txt))
        setIsDividerVisible(typedArray.getBoolean(R.styleable.SingleLineInputView_llux_single_line_input_divider_visible, false))
        typedArray.recycle()
        setupListeners()
        setWillNotDraw(false)
        AppMethodBeat.o(10217)
    }

    private fun setupListeners() {
        AppMethodBeat.i(10188)
        findViewById<TextView>(R.id.singleLineInputClear)!!.setOnClickListener { view ->
            AppMethodBeat.i(10106)
            // When clearValid is false a tap does nothing besides the tracking call below.
            if (clearValid) {
                // setText("") re-enters the TextWatcher, which hides the icon and calls
                // notifyTextChanged before notifyClearClicked runs below.
                findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.setText("")
                findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.requestFocus()
                listener?.notifyClearClicked(this, findViewById(R.id.singleLineInputEdit)!!, findViewById(R.id.singleLineInputClear)!!)
            }
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(10106)
        }
        findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.addTextChangedListener(object : TextWatcher {
            // set by onTextChanged so that afterTextChanged only reacts to real edits
            private var changed = false

            override fun afterTextChanged(editable: Editable?) {
                AppMethodBeat.i(10140)
                if (changed) {
                    changed = false
                    if (clearValid) {
                        findViewById<TextView>(R.id.singleLineInputClear).apply {
                            // Emptiness here is checked on the raw text, so input of only spaces
                            // keeps the icon visible while typing.
                            visibility = if (TextUtils.isEmpty(editable)) View.GONE else View.VISIBLE
                        }
                    }
                    // Called for every real edit even when clearValid is false; only the icon
                    // update depends on the flag.
                    listener?.notifyTextChanged(this@SingleLineInputView, findViewById(R.id.singleLineInputEdit)!!, editable)
                }
                AppMethodBeat.o(10140)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                changed = true
            }

        })
        findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            AppMethodBeat.i(10177)
            // Unlike afterTextChanged this trims, so a field holding only spaces hides the icon on
            // the next focus change, and losing focus always hides it.
            if (clearValid) {
                val input = findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.text.toString()
                val text = input.trim()
                findViewById<TextView>(R.id.singleLineInputClear).apply {
                    visibility = if (TextUtils.isEmpty(text) || !hasFocus) View.GONE else View.VISIBLE
                }
            }
            AppMethodBeat.o(10177)
        }
        AppMethodBeat.o(10188)
    }

    fun setTitleText(text: CharSequence?) {
        AppMethodBeat.i(10192)
        findViewById<TextView>(R.id.singleLineInputTitle)!!.text = text ?: ""
        AppMethodBeat.o(10192)
    }

    /**
     * Sizes the title to the pixel width of the given sample string at the title's current text
     * size, e.g. so several stacked inputs can share one title column width. Changing the title's
     * text size afterwards does not update this width.
     */
    fun setTitleTextMax(text: CharSequence) {
        AppMethodBeat.i(10195)
        val paint = Paint()
        paint.textSize = findViewById<TextView>(R.id.singleLineInputTitle)!!.textSize
        val textLen = paint.measureText(text.toString())
        var lp = findViewById<TextView>(R.id.singleLineInputTitle)!!.layoutParams
        if (lp != null) {
            lp.width = textLen.toInt()
        }
        findViewById<TextView>(R.id.singleLineInputTitle)!!.layoutParams = lp
        AppMethodBeat.o(10195)
    }

    fun setEditHintText(hint: CharSequence?) {
        AppMethodBeat.i(10198)
        findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.hint = hint ?: ""
        AppMethodBeat.o(10198)
    }

    fun setEditText(text: CharSequence?) {
        AppMethodBeat.i(10202)
        findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.setText(text)
        AppMethodBeat.o(10202)
    }

    /**
     * Only stores the flag and does not change the icon's current visibility; that updates on the
     * next edit or focus change.
     */
    fun setIsClearValid(valid: Boolean) {
        clearValid = valid
    }

    fun setClearFontText(clearText: String?) {
        AppMethodBeat.i(10208)
        // A null argument (attribute absent) falls back to the default icon string resource.
        val iconFont = clearText ?: resources.getString(R.string.llux_xe66f)
        LuxIconFontUtils.applyIconFont(findViewById<TextView>(R.id.singleLineInputClear)!!, iconFont)
        AppMethodBeat.o(10208)
    }

    fun setClearFontText(@StringRes stringResId: Int) {
        AppMethodBeat.i(10209)
        LuxIconFontUtils.applyIconFont(findViewById(R.id.singleLineInputClear)!!, stringResId)
        AppMethodBeat.o(10209)
    }

    fun setIsDividerVisible(visible: Boolean) {
        AppMethodBeat.i(10211)
        findViewById<View>(R.id.singleLineInputDivider).apply { visibility = if (!visible) View.GONE else View.VISIBLE }
        AppMethodBeat.o(10211)
    }

    fun setOnSingleLineInputListener(listener: OnSingleLineInputListener) {
        AppMethodBeat.i(10213)
        this.listener = listener
        AppMethodBeat.o(10213)
    }

    fun getEditText(): String {
        AppMethodBeat.i(10216)
        // Returns the text with leading and trailing whitespace removed, so "  ab " yields "ab"
        // and spaces-only input yields an empty string.
        val input = findViewById<AppCompatEditText>(R.id.singleLineInputEdit)!!.text.toString()
        val trimmed = input.trim()
        AppMethodBeat.o(10216)
        return trimmed
    }

    /**
     * Both callbacks have empty default bodies, so an implementation overrides only the events it
     * needs. The component holds one instance, and a new call to setOnSingleLineInputListener
     * replaces the old one.
     */
    abstract class OnSingleLineInputListener {
        /**
         * Runs after the field has been emptied and focused, and only while clearValid is true.
         */
        open fun notifyClearClicked(view: SingleLineInputView, edit: EditText, clear: TextView) {
        }

        /**
         * editable is the field's live content after the change, also reported when the clear icon
         * empties the field.
         */
        open fun notifyTextChanged(view: SingleLineInputView, edit: EditText, editable: Editable?) {
        }
    }

}
