package com.velvatra.lux.component.picker.wheelview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener

/** One wheel of rows; turning it tells its listener the new row. */
class LuxPickerWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private var itemSelectedListener: LuxPickerItemSelectedListener? = null

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        setOnValueChangedListener { _, _, row -> itemSelectedListener?.onItemSelected(row) }
    }

    fun setOnItemSelectedListener(listener: LuxPickerItemSelectedListener?) {
        itemSelectedListener = listener
    }

    /** The rows shown; an empty list leaves one blank row. */
    fun setItems(items: List<String>) {
        displayedValues = null
        minValue = 0
        maxValue = Math.max(0, items.size - 1)
        displayedValues = if (items.isEmpty()) null else items.toTypedArray()
    }
}
