package com.velvatra.lux.component.picker.pickerview.builder

import android.content.Context
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerTimeSelectListener
import com.velvatra.lux.component.picker.pickerview.view.LuxTimePickerView
import java.util.Calendar

/** Makes a date picker that opens on the date given and hands the confirmed date to the listener. */
class LuxTimePickerBuilder(private val context: Context, private val listener: LuxPickerTimeSelectListener) {
    private var date: Calendar? = null
    private var title: String? = null

    fun setDate(date: Calendar?) = apply { this.date = date }

    fun setTitleText(title: String?) = apply { this.title = title }

    /*
     * Options as their one caller writes them: flags b, c, d, a float f (1.8) and an int g (2).
     * Nothing tells which of the picker's settings each one is (a cyclic wheel, closing on an
     * outside tap, a dialog, centred labels, line spacing, visible rows...: several fit each), so
     * they keep their names and change nothing.
     */
    fun b(option: Boolean) = this

    fun c(option: Boolean) = this

    fun d(option: Boolean) = this

    fun f(option: Float) = this

    fun g(option: Int) = this

    fun build() = LuxTimePickerView(context, listener).also {
        it.setTitle(title)
        it.setDate(date)
    }
}
