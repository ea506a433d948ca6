/*
 * Holds the display data for one bubble (text, anchor view, duration, type and layout numbers) and
 * orders bubbles by the priority of their type. Sorting a list of these entities puts bubbles of
 * the highest-priority type first.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

import android.graphics.drawable.Drawable
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat

class BubbleEntity : Comparable<BubbleEntity> {
    val icon: Drawable? = null
    var text: String = ""
        set(value) {
            AppMethodBeat.i(13626)
            field = value
            AppMethodBeat.o(13626)
        }
    var anchorView: View? = null
    var duration: Int = 0
    var index: Int = 0

    /**
     * New bubbles default to the PAST_GIFT type until it is changed.
     */
    var type: BubbleType = BubbleType.PAST_GIFT
        set(value) {
            AppMethodBeat.i(13631)
            field = value
            AppMethodBeat.o(13631)
        }
    var visible: Boolean = true

    var position: Int = 0

    var order: Int = 0

    var scale: Float = 0f

    // Bubbles whose type has a higher priority sort first
    override fun compareTo(other: BubbleEntity): Int {
        AppMethodBeat.i(13637)
        // The comparison is reversed, comparing other against this. For priorities 3 and 1, this
        // call returns -1, so the bubble with priority 3 sorts first. Equal priorities return 0.
        val result = other.type.priority.compareTo(type.priority)
        AppMethodBeat.o(13637)
        return result
    }

}
