/*
 * Text view that shows one of two strings and colours depending on its checked flag. setChecked
 * copies the flag into isSelected, so the ColorStateList built by applyTextColors picks the
 * checked colour through state_selected. setColors replaces the three colours and rebuilds that
 * list. Each constructor applies the default colours once the view exists.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.annotation.ColorInt

import com.velvatra.lux.utils.getResColor
import com.velvatra.webcs.R

class CheckableIconText : IconTextView {
    private var checked = false
    private var unSelectText: String? = null
    private var selectText: String? = null
    private var pressedColor: Int = getResColor(R.color.text_pressed)
    private var checkedColor: Int = getResColor(R.color.text_pressed)
    private var normalColor: Int = getResColor(R.color.text_normal)
    constructor(context: Context) : super(context) {
        applyTextColors()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTextColors()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyTextColors()
    }

    fun setTexts(unSelectStr: String?, selectStr: String?) {
        unSelectText = unSelectStr
        selectText = selectStr
        // Reads the current flag, so texts set after setChecked still show the matching string.
        setText(if (checked) selectStr else unSelectStr)
    }

    fun setChecked(isChecked: Boolean) {
        // Setting the same value again returns early, leaving text and selection untouched.
        if (checked != isChecked) {
            checked = isChecked
            text = if (checked) selectText else unSelectText
            isSelected = checked
        }
    }

    fun setColors(@ColorInt pressedColor: Int, @ColorInt checkedColor: Int, @ColorInt normalColor: Int) {
        this.pressedColor = pressedColor
        this.checkedColor = checkedColor
        this.normalColor = normalColor
        applyTextColors()
    }

    fun applyTextColors() {
        // Order matters because a ColorStateList uses the first matching entry. A pressed view
        // shows the pressed colour even while selected, and the empty state set catches every
        // other case.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            pressedColor,
            checkedColor,
            normalColor
        )
        setTextColor(ColorStateList(states, colors))
    }
}
