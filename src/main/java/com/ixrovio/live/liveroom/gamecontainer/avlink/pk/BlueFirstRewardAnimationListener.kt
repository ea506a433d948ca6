/*
 * Hides the blue first-reward view once the animation it listens to ends: three seconds later it
 * slides that view to an x offset of 161 dp to the right over 200 ms, then sets it gone.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.view.FirstRewardView
import com.velvatra.lux.utils.LuxScreenUtil

internal class BlueFirstRewardAnimationListener(private val footer: VideoLinkPKFooter) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A footer that has already left the window gets no delayed slide-out scheduled.
        if (!footer.isAttachedToWindow) return
        // 3秒后将首赏视图移出并隐藏
        delayOnUiThread(3000L) {
            footer.requireViewById<FirstRewardView>(R.id.blueFirstRewardView)
                    .animate()
                    .translationX(LuxScreenUtil.dp2px(161f).toFloat())
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The footer may detach during the wait or the slide, so hiding only
                            // happens while it is still attached.
                            if (!footer.isAttachedToWindow) return
                            footer.requireViewById<FirstRewardView>(R.id.blueFirstRewardView).visibleOrGone(false)
                        }
                    })
                    .start()
        }
    }
}
