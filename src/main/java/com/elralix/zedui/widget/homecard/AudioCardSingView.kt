/*
 * A FrameLayout card that inflates its own layout and stores a play-state listener, which
 * AudioCardSingViewInitDataListener calls when the voice play button is clicked. Unlike the mood
 * card, it does not override measuring, so its size comes from the layout params it is given.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R

class AudioCardSingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    interface OnBtnPlayClickListener {
        fun onPlayStateChanged(isPlay: Boolean)
    }

    internal var btnPlayClickListener: OnBtnPlayClickListener? = null

    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(33012)
        btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(33012)
    }

    init {
        AppMethodBeat.i(33015)
        View.inflate(context, R.layout.u, this)
        AppMethodBeat.o(33015)
    }
}
