/*
 * Builds an options picker view from the context and listener given; each build makes a new view
 * with its own dialog, typed by the caller's item type.
 */
package com.velvatra.lux.component.picker.pickerview.builder

import android.content.Context
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener
import com.velvatra.lux.component.picker.pickerview.view.LuxOptionsPickerView

/** Makes an options picker that reports to the listener. */
class LuxOptionsPickerBuilder(private val context: Context, private val listener: LuxPickerOptionsSelectListener) {
    fun <T> build(): LuxOptionsPickerView<T> = LuxOptionsPickerView(context, listener)
}
