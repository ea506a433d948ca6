/*
 * A numeric stepper in which minus and plus buttons around an EditText keep a value within
 * minValue..maxValue. All paths meet in the text watcher. Button clicks and setValue change the
 * text, and afterTextChanged then refreshes the button states, clamps the typed value and notifies
 * valueChangedListener. The watcher detaches itself while it edits the text, so clamping doesn't
 * re-enter it. Changing a bound refreshes neither the buttons nor the text by itself; that waits
 * for the next text change, focus loss or setEnabled(true).
 */
package com.bx.bxui.step

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.math.BigDecimal

class StepCountView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            AppMethodBeat.i(35958);
            // The watcher is removed so that the setValue inside validateValue doesn't call this
            // method again. It is re-added at the end.
            findCachedView<EditText>(R.id.s)!!.removeTextChangedListener(this)
            updateButtonStates()
            // Empty text skips clamping, so clearing the field reports 0 to the listener even when
            // that is below minValue. The focus-loss check resets it later.
            if (s?.length.orDefault(0) > 0) {
                // 检查边界
                validateValue(true)
            }
            // Example with min 1 and max 10: typing "15" resets the text to "10", shows
            // remindContent with 10, then reports 10.
            valueChangedListener?.onValueChanged(getValue().toInt(), this@StepCountView)
            findCachedView<EditText>(R.id.s)!!.addTextChangedListener(this)
            AppMethodBeat.o(35958);
        }
    }

    /**
     * String resource shown as a toast when a typed value exceeds maxValue, with maxValue passed
     * as its argument. Null shows nothing.
     */
    @StringRes
    var remindContent: Int? = null

    var valueChangedListener: StepValueChangedListener? = null

    /**
     * Each setter ignores a value that would cross the other bound, so order matters. To move from
     * 1..10 to 20..30, set maxValue first; otherwise minValue = 20 is dropped.
     */
    var maxValue = Int.MAX_VALUE
        set(value) {
            if (value < minValue) {
                return
            }
            field = value
        }
    var minValue = 1
        set(value) {
            if (value > maxValue) {
                return
            }
            field = value
        }

    init {
        AppMethodBeat.i(36846);
        LayoutInflater.from(context).inflate(R.layout.f, this, true)
        gravity = Gravity.CENTER_VERTICAL
        // 绑定减号点击事件
        findCachedView<LinearLayout>(R.id.D)!!.setOnClickListener {
            AppMethodBeat.i(35948);
            // At or below minValue the click is only tracked. Otherwise the decrement goes through
            // setValue, and the watcher then updates the states and the listener.
            if (getValue() <= BigDecimal.valueOf(minValue.toLong())) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(35948);
                return@setOnClickListener
            }
            setValue(
                (getValue() - BigDecimal.valueOf(1L))
                    .toInt()
            )
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(35948);
        }
        findCachedView<LinearLayout>(R.id.C)!!.setOnClickListener {
            AppMethodBeat.i(35951);
            // Mirrors the minus button, checked against maxValue.
            if (getValue() >= BigDecimal.valueOf(maxValue.toLong())) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(35951);
                return@setOnClickListener
            }
            setValue(
                (getValue() + BigDecimal.valueOf(1))
                    .toInt()
            )
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(35951);
        }
        findCachedView<EditText>(R.id.s)!!.setOnFocusChangeListener { v, hasFocus ->
            AppMethodBeat.i(35955);
            // Losing focus is where out-of-range or empty text gets reset to a bound.
            if (hasFocus) {
                AppMethodBeat.o(35955);
                return@setOnFocusChangeListener
            }
            // When enabled, any reset made by setValue reaches the listener through the attached
            // watcher.
            if (isEnabled) {
                validateValue()
            } else {
                // When disabled, the watcher is detached during validation. The listener is
                // therefore called here directly, and only when validateValue reset the text.
                findCachedView<EditText>(R.id.s)!!.removeTextChangedListener(mTextWatcher)
                if (!validateValue()) {
                    valueChangedListener?.onValueChanged(getValue().toInt(), this@StepCountView)
                }
                findCachedView<EditText>(R.id.s)!!.addTextChangedListener(mTextWatcher)
            }
            AppMethodBeat.o(35955);
        }
        findCachedView<EditText>(R.id.s)!!.addTextChangedListener(mTextWatcher)
        AppMethodBeat.o(36846);
    }

    fun updateButtonStates() {
        AppMethodBeat.i(36842);
        // Plus is enabled only below maxValue and minus only above minValue. For example, value 10
        // with max 10 disables plus.
        setLayoutEnabled(findCachedView<LinearLayout>(R.id.C)!!, getValue() < BigDecimal.valueOf(maxValue.toLong()))
        setLayoutEnabled(findCachedView<LinearLayout>(R.id.D)!!, getValue() > BigDecimal.valueOf(minValue.toLong()))
        // Equal bounds leave one allowed value, so typing is switched off.
        findCachedView<EditText>(R.id.s)?.isEnabled = maxValue != minValue
        findCachedView<EditText>(R.id.s)?.inputType = if (maxValue != minValue) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_NULL
        AppMethodBeat.o(36842);
    }

    /**
     * Returns true when the text was already in range and left alone, and false after resetting it
     * to a bound. Only exceeding maxValue can show the toast, and only when remind is true.
     */
    fun validateValue(remind: Boolean = false): Boolean {
        AppMethodBeat.i(36840);
        // 检查边界
        if (maxValue == minValue) {
            if (getValue() != BigDecimal.valueOf(maxValue.toLong())) {
                setValue(maxValue)
            } else {
                AppMethodBeat.o(36840);
                return true
            }
        } else {
            // Parsing into BigDecimal lets a number wider than Int, such as 99999999999, compare
            // above maxValue and get reset instead of overflowing.
            if (getValue() > BigDecimal.valueOf(maxValue.toLong())) {
                setValue(maxValue)
                if (remind) {
                    remindContent?.let {
                        stringOf(it, maxValue)?.let { it1 -> LuxToast.show(it1) }
                    }
                }
            } else if (getValue() < BigDecimal.valueOf(minValue.toLong())) {
                setValue(minValue)
            } else {
                AppMethodBeat.o(36840);
                return true
            }
        }
        AppMethodBeat.o(36840);
        return false
    }

    fun disableInputs() {
        AppMethodBeat.i(36844);
        setLayoutEnabled(findCachedView<LinearLayout>(R.id.C)!!, false)
        setLayoutEnabled(findCachedView<LinearLayout>(R.id.D)!!, false)
        findCachedView<EditText>(R.id.s)?.isEnabled = false
        findCachedView<EditText>(R.id.s)?.inputType = InputType.TYPE_NULL
        AppMethodBeat.o(36844);
    }

    fun setLayoutEnabled(layout: LinearLayout, enabled: Boolean) {
        AppMethodBeat.i(36839);
        layout.isEnabled = enabled
        // Only the first child follows the container's state; any other children keep theirs.
        if (layout.childCount > 0) {
            layout.getChildAt(0).isEnabled = enabled
        }
        AppMethodBeat.o(36839);
    }

    /**
     * 获取数值
     */
    fun getValue(): BigDecimal {
        AppMethodBeat.i(36837);
        // Empty, non-numeric or missing text yields ZERO, so callers never get null.
        val value = findCachedView<EditText>(R.id.s)?.text.toString().toBigDecimalOrNull()
            ?: BigDecimal.ZERO
        AppMethodBeat.o(36837);
        return value
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The watcher is removed before it is added because an EditText accepts the same watcher
        // twice and would then run it twice per change. The init block has already added it once.
        findCachedView<EditText>(R.id.s)?.removeTextChangedListener(mTextWatcher)
        findCachedView<EditText>(R.id.s)?.addTextChangedListener(mTextWatcher)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(36845);
        super.onDetachedFromWindow()
        // While detached from the window the view ignores text changes, and onAttachedToWindow
        // re-adds the watcher.
        findCachedView<EditText>(R.id.s)?.removeTextChangedListener(mTextWatcher)
        AppMethodBeat.o(36845);
    }

    override fun setEnabled(enabled: Boolean) {
        AppMethodBeat.i(36843);
        super.setEnabled(enabled)
        if (enabled) {
            // 重新启用对应按钮，而非直接全部启用
            updateButtonStates()
        } else {
            // Disabling turns off both buttons and the input whatever the current value is.
            disableInputs()
        }
        AppMethodBeat.o(36843);
    }

    fun setValue(value: Int) {
        AppMethodBeat.i(36838);
        // Replacing the text fires the watcher when it is attached. The cursor is then moved to
        // the end.
        findCachedView<EditText>(R.id.s)?.setText("$value")
        findCachedView<EditText>(R.id.s)!!.setSelection(findCachedView<EditText>(R.id.s)!!.text.toString().length)
        AppMethodBeat.o(36838);
    }

    private var cachedViews: HashMap<Int, View?>? = null
    fun <T : View?> findCachedView(id: Int): T? {
        AppMethodBeat.i(36848);
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A stored null counts as a miss and is looked up again. The cast is unchecked, so a wrong
        // type parameter fails only where the caller uses the result.
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!![id] = view
        }
        AppMethodBeat.o(36848);
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

}
