/*
 * Shows up to three wheels side by side in a dialog, under a confirm button. setPicker fills each
 * wheel from its list and hides the wheels whose list is null. setSelectOptions turns the wheels
 * to given rows, and show opens the dialog. Confirming closes the dialog and reports the row of
 * each visible wheel.
 */
package com.velvatra.lux.component.picker.pickerview.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * A dialog of up to three independent wheels, one for each list given, with a confirm button that
 * hands the chosen rows to the listener and closes it.
 */
class LuxOptionsPickerView<T>(context: Context, private val listener: LuxPickerOptionsSelectListener) {
    private val dialog = Dialog(context)
    private val wheels = List(3) { LuxPickerWheelView(context) }
    private val root = LinearLayout(context)

    init {
        root.orientation = LinearLayout.VERTICAL
        val confirm = TextView(context).apply {
            setText(android.R.string.ok)
            gravity = Gravity.END
            val padding = LuxScreenUtil.dp2px(16f)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { v ->
                dialog.dismiss()
                // The dialog is dismissed before the listener runs, but the wheel values stay
                // readable, so the rows reported are the ones shown at the tap.
                listener.onOptionsSelect(row(0), row(1), row(2), v)
            }
        }
        root.addView(confirm)
        val wheelRow = LinearLayout(context)
        // Each wheel gets zero width and weight 1, so the visible wheels share the row evenly; a
        // GONE wheel takes no space, so with two lists each wheel gets half the width.
        wheels.forEach { wheelRow.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
        root.addView(wheelRow)
        dialog.setContentView(root)
    }

    /**
     * A hidden wheel reports 0 whatever its value; with only options1 given, the listener gets
     * (row, 0, 0).
     */
    private fun row(index: Int) = if (wheels[index].visibility == View.VISIBLE) wheels[index].value else 0

    fun setPicker(options1: List<T>?) = setPicker(options1, null, null)

    /** A null list hides its wheel. */
    fun setPicker(options1: List<T>?, options2: List<T>?, options3: List<T>?) {
        listOf(options1, options2, options3).forEachIndexed { i, options ->
            wheels[i].visibility = if (options == null) View.GONE else View.VISIBLE
            // Labels are each item's toString; a null list gives an empty wheel, which still shows
            // one blank row but stays hidden.
            wheels[i].setItems(options?.map { it.toString() } ?: emptyList())
        }
    }

    fun setSelectOptions(option1: Int) = setSelectOptions(option1, 0, 0)

    fun setSelectOptions(option1: Int, option2: Int) = setSelectOptions(option1, option2, 0)

    /**
     * Values outside a wheel's current range are clamped by the wheel, so call this after
     * setPicker. Setting a value from code does not reach the wheel's item-selected listener.
     */
    fun setSelectOptions(option1: Int, option2: Int, option3: Int) {
        wheels[0].value = option1
        wheels[1].value = option2
        wheels[2].value = option3
    }

    fun findViewById(id: Int): View? = root.findViewById(id)

    fun show() = dialog.show()
}
