/*
 * Drives the home-page voice item's icon through three playback states, choosing images by
 * genderType. setDataConvert maps the current-item flag and isLoading() onto onPlayPreparing,
 * onPlayStarted or onPlayStopped. The preparing state stores an APNGDrawable in animDrawable, and
 * the other two states stop it before swapping in a static image. initViews must run before these
 * callbacks, or the nullable view fields stay null and the ?. calls do nothing.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.zedui.R
import com.velvatra.animation.apng.APNGDrawable

/**
 * 音浪视图：首页
 */
open class VoicePlayViewHome @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    var titleText: TextView? = null
    var iconView: ImageView? = null
    var contentView: View? = null
    var shadowView: View? = null

    /**
     * Only 1 selects the first image set; 0, the default, and any other value such as 2 fall to
     * the else branch.
     */
    var genderType: Int = 0

    private var waveBgRes = R.drawable.I
    private var waveApngRes = R.raw.i

    override fun initViews() {
        super.initViews()
        titleText = findViewById(R.id.D1)
        iconView = findViewById(R.id.n0)
        contentView = findViewById(R.id.o0)
        shadowView = findViewById(R.id.H1)
    }

    private var animDrawable: APNGDrawable? = null

    /**
     * Stops the stored animation before replacing the icon image, and does nothing when nothing
     * was prepared yet.
     */
    override fun onPlayStarted() {
        animDrawable?.stop()
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.l
            } else {
                R.drawable.j
            }
        )
    }

    override fun onPlayPreparing() {
        // Each call builds a new drawable and overwrites animDrawable, so later stop() calls reach
        // only the latest one.
        animDrawable = APNGDrawable.u(context, if (genderType == 1) R.raw.e else R.raw.c)
        iconView?.setImageDrawable(animDrawable)
    }

    override fun onPlayStopped() {
        animDrawable?.stop()
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.h
            } else {
                R.drawable.f
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.P

    override fun getWaveAPNG(): Int = waveApngRes


    override fun getWaveBg(): Int = waveBgRes

    /**
     * Current and loading shows the preparing animation, current and not loading shows the started
     * image, and any non-current item shows the stopped image.
     */
    override fun setDataConvert(isCurrent: Boolean) {
        if(isCurrent){
            if(isLoading()){
                onPlayPreparing()
            } else onPlayStarted()
        }else onPlayStopped()
    }
}
