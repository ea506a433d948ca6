/*
 * Smooth-scrolls a RecyclerView so the target item's start edge lines up with the list's start on
 * both axes, whatever the scroll direction.
 */
package com.bx.im.view

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bx.soraka.trace.core.AppMethodBeat

class AlignSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    init {
        AppMethodBeat.i(50327)
        AppMethodBeat.o(50327)
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
