/*
 * A RecyclerView whose constructor only brackets init with AppMethodBeat.i/o and adds no
 * behaviour.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat

class LeftScrollRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    init {
        AppMethodBeat.i(56964)
        AppMethodBeat.o(56964)
    }
}
