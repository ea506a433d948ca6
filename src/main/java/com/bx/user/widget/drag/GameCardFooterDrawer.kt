/*
 * Sets up the game card footer drawer with an empty RectF as its footer region, bracketed by
 * AppMethodBeat calls that share one id.
 */
package com.bx.user.widget.drag

import android.graphics.RectF

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.view.scroll.footer.BaseFooterDrawer

class GameCardFooterDrawer: BaseFooterDrawer() {
    init {
        AppMethodBeat.i(18162)
        // footerRegion is inherited from BaseFooterDrawer
        footerRegion = RectF()
        AppMethodBeat.o(18162)
    }
}
