/*
 * Inflates a layout resource into a new View sized by this ViewGroup's layout params.
 */
package com.elralix.zedui.widget.adapter.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 通过ViewGroup将布局资源转换成View
 * helper function
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    AppMethodBeat.i(26754)
    // Passing false returns the inflated view unattached, so the caller must add it to a parent.
    val view = LayoutInflater.from(context).inflate(layoutResId, this, false)
    AppMethodBeat.o(26754)
    return view
}
