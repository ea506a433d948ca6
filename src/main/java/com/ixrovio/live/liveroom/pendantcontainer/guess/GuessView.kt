/*
 * Container view that inflates the guess layout into itself and shows or hides itself on request.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView

class GuessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePartView(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.live_guess_view, this)
        // Set in init, so the view asks to fill its parent in both directions unless a parent
        // later assigns other params.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * 隐藏guessView
     */
    fun hide() {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        visibility = GONE
    }

    /**
     * 显示guessView
     */
    fun show() {
        visibility = VISIBLE
    }
}
