/*
 * Plays a one-shot game result animation over the screen. The "Shark" type uses an APNG view, and
 * every other type uses an SVGA view. Each view is inflated from its ViewStub on first use, then
 * kept and reused. Each view hides itself once its single loop ends. When the view leaves the
 * window, the APNG animation is released.
 */
package com.ixrovio.live.liveroom.gamecontainer.gametip

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.listener.SimpleParseCompletion
import com.ixrovio.live.liveroom.common.listener.SimpleSVGAListener
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService

/**
 * 游戏提示 View
 */
class GameTipView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.live_game_tip_layout, this)
    }

    /**
     * These stay null until the first matching showTip call inflates their stub. A ViewStub can be
     * inflated only once, so later calls reuse the cached view.
     */
    private var apngView: YppImageView? = null
    private var svgaView: SVGAImageView? = null

    fun showTip(type: String, showWin: Boolean) {
        if (type == "Shark") {
            if (apngView == null) {
                // The null check matters because the stub is removed from the hierarchy once it is
                // inflated, and requireViewById would then throw.
                apngView = requireViewById<ViewStub>(R.id.gameTipsAPNGViewStub).inflate()?.findViewById(R.id.gameTipView)
            }
            apngView?.visibleOrGone(true)
            apngView?.apply {
                // The loop count and end listener are set again on every call. When showWin is
                // true, loadResource plays live_game_win; otherwise it plays live_game_lose.
                setLoopCount(1)?.setPlayListener(object : DrawablePlayListener() {

                    override fun onPlayEnd(drawable: Drawable?) {
                        super.onPlayEnd(drawable)
                        apngView?.visibleOrGone(false)
                    }

                })?.loadResource(showWin.select(R.raw.live_game_win, R.raw.live_game_lose))
            }
        } else {
            if (svgaView == null) {
                svgaView = requireViewById<ViewStub>(R.id.gameTipsSVGAViewStub).inflate()?.findViewById(R.id.gameTipView)

                // The loop count and finish callback are set only once, when the view is inflated,
                // because the same view is reused afterwards.
                svgaView?.setLoops(1)
                svgaView?.setCallback(object : SimpleSVGAListener {
                    override fun onFinished() {
                        svgaView?.visibleOrGone(false)
                    }
                })
            }

            // For "Adventure", showWin true selects the start animation and false selects the end
            // animation.
            val svgaName = if (type == "Adventure") {
                if (showWin) "live_adventure_start.svga" else "live_adventure_end.svga"
            } else {
                ""
            }

            // Each call creates a new parser, and decoding finishes later through the callback.
            SVGAParser(EnvironmentService.getInstance().context).decodeFromAssets(svgaName, object : SimpleParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The decode can complete after this view has left the window; in that case
                    // nothing is shown.
                    if (!isAttachedToWindow) {
                        return
                    }
                    svgaView?.apply {
                        visibleOrGone(true)
                        EffectHelper.showSVGA(videoItem, this)
                    }
                }
            })
        }
    }

    /**
     * Only the APNG animation is released here; the SVGA view is not touched.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        apngView?.releaseAnimation()
    }
}
