/*
 * When the ripple animation ends, clears the ripple image of a PlayWithLinkNoCameraView so its
 * last frame does not stay on screen. The type check also skips a missing view.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class RipperAnimationCallback(
    private val playWithLinkView: PlayWithLinkNoCameraView
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        val ripperView = playWithLinkView.getRipperView()
        if (ripperView is ImageView) {
            ripperView.setImageDrawable(null)
        }
    }
}
