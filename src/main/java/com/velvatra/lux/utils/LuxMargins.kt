@file:JvmName("LuxMargins")

package com.velvatra.lux.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat

/*
 * One margin of a view, in px; a view whose layout params carry no margins is left as it is.
 */

fun setStartMargin(view: View, margin: Int) = updateMargins(view) { MarginLayoutParamsCompat.setMarginStart(it, margin) }

fun setEndMargin(view: View, margin: Int) = updateMargins(view) { MarginLayoutParamsCompat.setMarginEnd(it, margin) }

fun setTopMargin(view: View, margin: Int) = updateMargins(view) { it.topMargin = margin }

fun getBottomMargin(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

fun setBottomMargin(view: View, margin: Int) = updateMargins(view) { it.bottomMargin = margin }

private inline fun updateMargins(view: View, change: (ViewGroup.MarginLayoutParams) -> Unit) {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    change(params)
    view.layoutParams = params
}
