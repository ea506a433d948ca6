/*
 * Creates one round renderer and one radius renderer per helper instance and exposes both
 * read-only. A static check tells whether a character starts the line right after the one holding
 * its predecessor.
 */
package com.bx.im.view.roundbgspan

import android.text.Layout
import com.bx.soraka.trace.core.AppMethodBeat

class TextRoundedBgRenderHelper {

    companion object {
        init {
            AppMethodBeat.i(50489)
            AppMethodBeat.o(50489)
        }
        fun isContinuationLine(layout: Layout, charIndex: Int): Boolean {
            AppMethodBeat.i(50485)
            val result = charIndex > 0 && layout.getLineForOffset(charIndex) == layout.getLineForOffset(charIndex - 1) + 1
            AppMethodBeat.o(50485)
            return result
        }
    }

    var radiusRender: RadiusTextRoundedBgRender
        private set

    var roundRender: RoundTextRoundedBgRender
        private set

    init {
        AppMethodBeat.i(50488)
        roundRender = RoundTextRoundedBgRender()
        radiusRender = RadiusTextRoundedBgRender()
        AppMethodBeat.o(50488)
    }
}
