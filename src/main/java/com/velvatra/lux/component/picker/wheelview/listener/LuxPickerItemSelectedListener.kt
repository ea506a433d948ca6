package com.velvatra.lux.component.picker.wheelview.listener

/** Told of the row a wheel has been turned to. */
interface LuxPickerItemSelectedListener {
    fun onItemSelected(index: Int)
}
