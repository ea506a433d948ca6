/*
 * SVGA image view for list rows that survives being detached and re-attached while the list
 * scrolls. Each constructor disables clearing on detach. The view records on detach whether it was
 * playing and restarts on attach only in that case.
 */
package com.bx.im.view

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView

open class ListSVGImageView : SVGAImageView {

    /**
     * Snapshot taken at the last detach; it stays false until the view is first detached.
     */
    private var wasAnimating = false

    constructor(context: Context) : super(context, null, 0) {
        AppMethodBeat.i(50410)
        // Clearing stays off so that detaching does not drop the loaded animation, which
        // startAnimation on re-attach needs.
        clearsAfterDetached = false
        AppMethodBeat.o(50410)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        AppMethodBeat.i(50411)
        clearsAfterDetached = false
        AppMethodBeat.o(50411)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(50412)
        clearsAfterDetached = false
        AppMethodBeat.o(50412)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(50408)
        super.onAttachedToWindow()
        if (wasAnimating) {
            // Restarts only when it was animating at the last detach.
            startAnimation()
        }
        AppMethodBeat.o(50408)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(50409)
        // Read before super, because the superclass stops the animation during detach, after which
        // isAnimating would report false.
        wasAnimating = isAnimating()
        super.onDetachedFromWindow()
        AppMethodBeat.o(50409)
    }
}
