/*
 * Hides the red first-reward view after an animation it listens to ends: it waits 3000 ms on the
 * UI thread, slides the view left by 161 dp over 200 ms, then calls visibleOrGone(false) on it.
 * Each callback returns at once if PatchDispatcher reports the call as supported, and brackets its
 * body with AppMethodBeat i and o calls using the same number.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.view.FirstRewardView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class RedFirstRewardAnimationListener(private val footer: LiveLinkPKFooter) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 4669, 0).isSupported) return
        AppMethodBeat.i(53269)
        // Nothing is scheduled while the footer is detached; o is called before returning so the i
        // above keeps its match.
        if (!footer.isAttachedToWindow) {
            AppMethodBeat.o(53269)
            return
        }
        // The delay counts from the end of the first animation, so the reward view stays in place
        // for three seconds before sliding out.
        delayOnUiThread(3000L) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4668, 0).isSupported) return@delayOnUiThread
            AppMethodBeat.i(53268)
            footer.requireViewById<FirstRewardView>(R.id.redFirstRewardView)
                .animate()
                .translationX(-LuxScreenUtil.dpToPx(161f).toFloat())
                .setDuration(200L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 4667, 0).isSupported) return
                        AppMethodBeat.i(53266)
                        // The footer can be detached by the time the 200 ms slide ends, so
                        // attachment is checked again before the view is looked up.
                        if (!footer.isAttachedToWindow) {
                            AppMethodBeat.o(53266)
                            return
                        }
                        val rewardView: FirstRewardView = footer.requireViewById<FirstRewardView>(R.id.redFirstRewardView)
                        rewardView.visibleOrGone(false)
                        AppMethodBeat.o(53266)
                    }
                })
                .start()
            AppMethodBeat.o(53268)
        }
        AppMethodBeat.o(53269)
    }
}
