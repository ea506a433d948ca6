/*
 * Builds its views in code. init nests the EditText and the clear label in an inner row that
 * carries the shared rounded background, and places the cancel label beside that row. A text
 * watcher toggles the clear label and forwards every change, while the editor action and the taps
 * go to a single listener. Events are dropped while no listener is set. The border width and
 * colour are kept in fields because setStroke takes both at once.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * A search field in a rounded bar with a border, a clear button while it holds text, and a cancel
 * button, hidden as no page acts on it. Its listener hears each text change, the keyboard's search
 * action, clear, cancel and a tap on the field.
 */
class LuxSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onCancel and onSearchBarClick have default bodies, so an implementer needs only the other
     * three methods.
     */
    interface SearchBarListener {
        fun onTextChanged(searchBar: LuxSearchBar, editText: EditText, s: Editable)

        /** True when the search action is handled. */
        fun onSearch(searchBar: LuxSearchBar, editText: EditText, s: Editable): Boolean

        fun onClear(searchBar: LuxSearchBar, editText: EditText)

        fun onCancel(searchBar: LuxSearchBar) {}

        /** The field was tapped (pages whose bar opens a search page act on it). */
        fun onSearchBarClick(searchBar: LuxSearchBar) {}
    }

    /**
     * The inner row holds this drawable, so the colour and border setters change what the field
     * shows without assigning it again.
     */
    private val background = GradientDrawable()
    /**
     * Starts with no border; each border setter passes the other stored value to setStroke.
     */
    private var borderWidth = 0
    private var borderColor = Color.TRANSPARENT
    private var listener: SearchBarListener? = null
    private val editText = EditText(context)
    private val clearView = TextView(context)
    private val cancelView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val field = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(LuxScreenUtil.dp2px(12f), 0, LuxScreenUtil.dp2px(8f), 0)
            // The rounded shape sits on the inner row, not on this bar, so the cancel label stays
            // outside the rounded box.
            background = this@LuxSearchBar.background
        }
        // An 18 dp radius on the 36 dp-high row gives fully rounded ends.
        background.cornerRadius = LuxScreenUtil.dp2px(18f).toFloat()
        background.setColor(Color.parseColor("#FFF5F5F5"))
        editText.apply {
            setSingleLine(true)
            setBackgroundColor(Color.TRANSPARENT)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Runs for text set by code too, so clearing the field hides the clear label
                    // again.
                    clearView.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    listener?.onTextChanged(this@LuxSearchBar, editText, s)
                }
            })
            // Returns true only for the search action when the listener handles it; false leaves
            // the event to the default handling.
            setOnEditorActionListener { _, actionId, _ ->
                actionId == EditorInfo.IME_ACTION_SEARCH &&
                    listener?.onSearch(this@LuxSearchBar, editText, editText.text) == true
            }
            setOnClickListener { listener?.onSearchBarClick(this@LuxSearchBar) }
        }
        clearView.apply {
            text = "×"
            visibility = View.GONE
            setOnClickListener {
                // The watcher fires first, so the listener hears onTextChanged with empty text
                // before onClear.
                editText.setText("")
                listener?.onClear(this@LuxSearchBar, editText)
            }
        }
        cancelView.apply {
            setText(android.R.string.cancel)
            visibility = View.GONE
            setPadding(LuxScreenUtil.dp2px(12f), 0, LuxScreenUtil.dp2px(12f), 0)
            setOnClickListener { listener?.onCancel(this@LuxSearchBar) }
        }
        // Zero width with weight 1 lets the EditText take whatever width the clear label leaves.
        field.addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        field.addView(clearView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The field row takes all width not used by the cancel label and is fixed at 36 dp high.
        addView(field, LayoutParams(0, LuxScreenUtil.dp2px(36f), 1f))
        addView(cancelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSearchBarListener(listener: SearchBarListener?) {
        this.listener = listener
    }

    /** Runs the search action on the current text, as the keyboard's search key does. */
    fun performSearch() {
        // Unlike the keyboard path, this ignores the listener's return value.
        listener?.onSearch(this, editText, editText.text)
    }

    /** The text in the field. */
    fun getEditText(): Editable = editText.text

    fun setText(text: String?) = editText.setText(text)

    fun setHintText(hint: String?) {
        editText.hint = hint
    }

    fun setTextColor(color: Int) = editText.setTextColor(color)

    fun setHintTextColor(color: Int) = editText.setHintTextColor(color)

    /**
     * Takes raw pixels, not sp.
     */
    fun setTextSize(px: Int) = editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())

    /**
     * Keeps the current border colour, which is transparent until setBorderColor is called.
     */
    fun setBorderWidth(px: Int) {
        borderWidth = px
        background.setStroke(borderWidth, borderColor)
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        background.setStroke(borderWidth, borderColor)
    }

    fun setBarBackgroundColor(color: Int) = background.setColor(color)

    fun showKeyboard() {
        // Focus comes first, because the input method opens only for the focused view.
        editText.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, 0)
    }

    fun hideKeyboard() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A detached field has a null window token, and the hide call then does nothing.
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
    }
}
