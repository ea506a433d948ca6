/*
 * A LinearLayout quantity picker made of minus and plus icons, a max button and a digits-only
 * EditText, all kept in step with one currentStock value bounded by minStock and maxStock. Clicks
 * and focus loss go through setStock, which refreshes the enabled state of the buttons, rewrites
 * the text only when it differs and notifies numberStockListener. Typed text goes through
 * applyTypedStock, which replaces out-of-range or unparsable text with a bound and lets the
 * resulting text change call it again. Child views are found once and cached by id.
 */
package com.bx.im.gift.base.luckycoin

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.bx.bxui.common.IconfontTextView
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

class NumberStockView : LinearLayout {
    /**
     * Default upper bound; setMaxStock also falls back to 50 when it is given a value below
     * minStock.
     */
    private var maxStock = 50
    private var minStock = 1
    private var currentStock = 1
    private var overMaxMessage = ""
    private var underMinMessage = ""
    /**
     * Called from setStock with the new value, and from applyTypedStock with 0 when the field is
     * emptied.
     */
    internal var numberStockListener: NumberStockListener? = null
    /**
     * Created on first use by getCachedView; a null entry is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    interface NumberStockListener {
        fun onStockChanged(stock: Int)
    }

    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(46723)
        AppMethodBeat.o(46723)
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(46724)
        View.inflate(getContext(), R.layout.b1, this)
        // The first three colors are the same, so the icons and max button change color only in
        // the state that picks the fourth, unable color.
        val textColors = createTextColors(0xff1d9aff.toInt(), 0xff1d9aff.toInt(), 0xff1d9aff.toInt(), 0xffdbdbdb.toInt())
        val minusView = getCachedView(R.id.c9)
        if (minusView is IconfontTextView) {
            minusView.setOnClickListener {
                AppMethodBeat.i(46709)
                // updateButtons disables this icon once currentStock reaches minStock, so the
                // click only fires above the lower bound; the plus icon works the same way at
                // maxStock.
                currentStock -= 1
                setStock(currentStock)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(46709)
            }
            minusView.setTextColor(textColors)
        }
        val addView = getCachedView(R.id.x7)
        if (addView is IconfontTextView) {
            addView.setOnClickListener {
                AppMethodBeat.i(46710)
                currentStock += 1
                setStock(currentStock)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(46710)
            }
            addView.setTextColor(textColors)
        }
        val maxStockBtn = getCachedView(R.id.d0)
        if (maxStockBtn is LuxButton) {
            maxStockBtn.setOnClickListener {
                AppMethodBeat.i(46711)
                setStock(maxStock)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(46711)
            }
            maxStockBtn.setTextColor(textColors)
        }
        val editor = getCachedView(R.id.v1)
        if (editor is EditText) {
            editor.setText(currentStock.toString())
            editor.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    AppMethodBeat.i(46712)
                    applyTypedStock(s)
                    AppMethodBeat.o(46712)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            // Accepts digits only; empty text and numbers too large for Int still reach
            // applyTypedStock, which handles both.
            editor.keyListener = DigitsKeyListener.getInstance("0123456789")
            editor.onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    AppMethodBeat.i(46713)
                    // Losing focus pushes currentStock through setStock so the text and buttons
                    // match it; gaining focus moves the cursor to the end.
                    if (v == editor) {
                        if (!hasFocus) {
                            setStock(currentStock)
                        } else {
                            editor.setSelection(editor.text?.length ?: 0)
                        }
                    }
                    AppMethodBeat.o(46713)
                }
            }
        }
        AppMethodBeat.o(46724)
    }

    fun setNeedShowMaxBtn(needShow: Boolean) {
        AppMethodBeat.i(46717)
        val maxStockBtn = getCachedView(R.id.d0)
        if (maxStockBtn is LuxButton) {
            maxStockBtn.visibility = if (needShow) View.VISIBLE else View.GONE
        }
        AppMethodBeat.o(46717)
    }

    fun setOverMaxMessage(overMaxMsg: String): NumberStockView {
        AppMethodBeat.i(46715)
        overMaxMessage = overMaxMsg
        AppMethodBeat.o(46715)
        return this
    }

    /**
     * 最大可选择库存
     * @param maxCount
     */
    fun setMaxStock(maxCount: Int): NumberStockView {
        // A maxCount below minStock, e.g. 0 with minStock 1, is replaced by 50; currentStock is
        // not changed here.
        maxStock = maxCount
        if (maxCount < minStock) {
            maxStock = 50
        }
        return this
    }

    fun setStock(stock: Int) {
        AppMethodBeat.i(46718)
        // clampStock acts on the previous currentStock, and the next line replaces that value with
        // stock as given.
        clampStock()
        currentStock = stock
        updateButtons()
        val editor = getCachedView(R.id.v1)
        if (editor is EditText) {
            // Writing only when the text differs keeps a call from afterTextChanged from rewriting
            // the field and re-entering the watcher.
            if (currentStock.toString() != editor.text.toString()) {
                editor.setText(currentStock.toString())
            }
            if (editor.isFocused) {
                editor.setSelection(editor.text.length)
            }
        }
        numberStockListener?.onStockChanged(currentStock)
        AppMethodBeat.o(46718)
    }

    /**
     * With maxStock 50 and currentStock 50, minus stays enabled while plus and max are disabled;
     * with currentStock 1 and minStock 1, minus is disabled.
     */
    private fun updateButtons() {
        AppMethodBeat.i(46719)
        (getCachedView(R.id.c9) as IconfontTextView?)?.isEnabled = currentStock > minStock
        (getCachedView(R.id.x7) as IconfontTextView?)?.isEnabled = currentStock < maxStock
        (getCachedView(R.id.d0) as LuxButton?)?.isEnabled = currentStock < maxStock
        AppMethodBeat.o(46719)
    }

    /**
     * 必须clearFocus，才能让EditText内容更新到stock
     */
    fun commitStock() {
        // Clearing focus runs the focus listener's setStock; the explicit setStock below also
        // covers an editor that was not focused. Focus then moves to the max button.
        AppMethodBeat.i(46720)
        val editor = getCachedView(R.id.v1)
        if (editor is EditText) {
            editor.clearFocus()
        }
        setStock(currentStock)
        (getCachedView(R.id.d0) as LuxButton?)?.requestFocus()
        AppMethodBeat.o(46720)
    }

    private fun clampStock() {
        if (currentStock < minStock) {
            currentStock = minStock
        } else if (currentStock > maxStock) {
            currentStock = maxStock
        }
    }

    /**
     * 可用库存，最大不能超过maxStock，最小不能低于minStock
     *
     */
    fun getAvailableStock(): Int {
        // Bounds the field itself, e.g. after the field is emptied currentStock 0 becomes 1, but
        // the text is not rewritten.
        AppMethodBeat.i(46721)
        clampStock()
        AppMethodBeat.o(46721)
        return currentStock
    }

    fun getMaxStock(): Int {
        return maxStock
    }

    private fun applyTypedStock(s: Editable?) {
        AppMethodBeat.i(46714)
        // Empty text sets 0 without rewriting the field, so the user can clear it and type a new
        // number.
        if (s == null || s.isEmpty()) {
            currentStock = 0
            updateButtons()
            numberStockListener?.onStockChanged(currentStock)
            AppMethodBeat.o(46714)
            return
        }
        var stock = 0
        try {
            stock = Integer.parseInt(s.toString())
            // With maxStock 50, typing 80 sets the text to 50; that change calls this method
            // again, which then reaches setStock(50).
            if (stock > maxStock) {
                if (overMaxMessage.isNotEmpty()) {
                    LuxToast.showLongWithIcon(overMaxMessage)
                }

                (getCachedView(R.id.v1) as EditText).setText(maxStock.toString())
                AppMethodBeat.o(46714)
                return
            }
            // With minStock 1, typing 0 sets the text to 1, which re-enters this method and ends
            // in setStock(1).
            if (stock < minStock) {
                if (underMinMessage.isNotEmpty()) {
                    LuxToast.showLongWithIcon(underMinMessage)
                }

                (getCachedView(R.id.v1) as EditText).setText(minStock.toString())
                AppMethodBeat.o(46714)
                return
            }
        } catch (e: Exception) {
            (getCachedView(R.id.v1) as EditText).setText(minStock.toString())
            // Text that fails to parse, such as 99999999999, is replaced by minStock above;
            // setStock runs when that change re-enters this method.
            AppMethodBeat.o(46714)
            return
        }
        setStock(stock)
        AppMethodBeat.o(46714)
    }

    fun createTextColors(normal: Int, pressed: Int, focused: Int, unable: Int): ColorStateList {
        AppMethodBeat.i(46722)
        // States are matched in order: enabled and pressed gives pressed, enabled and focused
        // gives focused, enabled gives normal, a disabled but focused view gives focused, a
        // disabled view in a focused window gives unable, and anything else gives normal.
        val colors = intArrayOf(pressed, focused, normal, focused, unable, normal)
        val states = Array(6) { IntArray(0) }
        states[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
        states[2] = intArrayOf(android.R.attr.state_enabled)
        states[3] = intArrayOf(android.R.attr.state_focused)
        states[4] = intArrayOf(android.R.attr.state_window_focused)
        states[5] = intArrayOf()
        return ColorStateList(states, colors).also { AppMethodBeat.o(46722) }
    }

    /**
     * Each id is resolved with findViewById once and kept in viewCache, so the repeated lookups in
     * setStock and updateButtons reuse the same view.
     */
    private fun getCachedView(viewId: Int): View? {
        AppMethodBeat.i(46727)
        if (null == viewCache) {
            viewCache = hashMapOf<Int, View?>()
        }

        var v: View? = viewCache!![viewId]

        if (null == v) {
            v = findViewById(viewId)
            viewCache!![viewId] = v
        }
        AppMethodBeat.o(46727)
        return v
    }

    companion object
}
