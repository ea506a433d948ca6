/*
 * Shows a DatePicker in a dialog, with a title above it and a confirm button below. Every date
 * handed out is built from the picker's year, month and day at midnight in the default time zone.
 * Confirming dismisses the dialog and sends that date to the select listener, while each date the
 * user turns to goes to the optional change listener. setDate moves the picker without telling the
 * change listener.
 */
package com.velvatra.lux.component.picker.pickerview.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerTimeSelectListener
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.Calendar
import java.util.Date

/**
 * A dialog with a title, a date picker and a confirm button that hands the picked date to the
 * listener and closes it. Each date the user turns to is told to the change listener.
 */
class LuxTimePickerView(context: Context, private val listener: LuxPickerTimeSelectListener) {
    private val dialog = Dialog(context)
    private val titleView = TextView(context)
    private val datePicker = DatePicker(context)
    private var changeListener: OnTimeSelectChangeListener? = null

    fun interface OnTimeSelectChangeListener {
        fun onTimeSelectChanged(date: Date?, view: LuxTimePickerView)
    }

    init {
        val padding = LuxScreenUtil.dp2px(16f)
        val confirm = TextView(context).apply {
            setText(android.R.string.ok)
            gravity = Gravity.END
            setPadding(padding, padding, padding, padding)
            setOnClickListener { v ->
                dialog.dismiss()
                // The listener gets the date after the dialog is already dismissed.
                listener.onTimeSelect(date(), v)
            }
        }
        titleView.setPadding(padding, padding, padding, 0)
        val calendar = Calendar.getInstance()
        // The picker starts on today's date. Calendar and DatePicker both count months from 0, so
        // the month passes through unchanged. The callback only forwards a date while a change
        // listener is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) { _, _, _, _ ->
            changeListener?.onTimeSelectChanged(date(), this)
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(titleView)
        root.addView(datePicker)
        root.addView(confirm)
        dialog.setContentView(root)
    }

    /**
     * clear() zeroes the time fields that set() leaves alone, so a pick made at 15:42 still yields
     * 00:00:00.000 of the chosen day.
     */
    private fun date(): Date = Calendar.getInstance().apply {
        clear()
        set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
    }.time

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /** Shows the date given, or today for none; the change listener is not told. */
    fun setDate(date: Calendar?) {
        // A null date shows today.
        val calendar = date ?: Calendar.getInstance()
        val listener = changeListener
        // updateDate fires the picker's change callback when the date moves, so the listener is
        // taken off for the call and then put back.
        changeListener = null
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        changeListener = listener
    }

    fun setOnTimeSelectChangeListener(listener: OnTimeSelectChangeListener?) {
        changeListener = listener
    }

    fun show() = dialog.show()
}
