package com.velvatra.lux.component.picker.pickerview.listener

import android.view.View

/** Told of the rows chosen when the picker is confirmed (0 for a wheel not shown). */
interface LuxPickerOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
