package com.velvatra.lux.component.picker.wheelview.interfaces

/** An item a picker wheel shows by its text. */
interface LuxPickerViewData {
    fun getPickerViewText(): String?
}
