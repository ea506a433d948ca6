/*
 * Shows one flag of the flag PK bar as one of three fixed images, chosen by a state number. The
 * class extends YppImageView, which lets the bar also play an animation on it.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class LiveLinkFlagPkFlagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YppImageView(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(22492)
        // A new flag starts on the default image before any result arrives.
        setFlagState(STATE_DEFAULT)
        AppMethodBeat.o(22492)
    }

    /**
     * Values other than 0, 1 and 2 match no branch and leave the current image unchanged.
     */
    fun setFlagState(flagState: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(flagState), this, false, 6649, 0).isSupported) return
        AppMethodBeat.i(22491)
        when (flagState) {
            STATE_DEFAULT -> setImageResource(R.drawable.livecommon_seize_flag_icon_default)
            STATE_WIN -> setImageResource(R.drawable.livecommon_seize_flag_icon)
            STATE_LOSE -> setImageResource(R.drawable.livecommon_seize_flag_icon_lose)
        }
        AppMethodBeat.o(22491)
    }

    companion object {
        const val STATE_DEFAULT = 0
        const val STATE_WIN = 1
        const val STATE_LOSE = 2
    }
}
