/*
 * Final voice view that switches its icon through preparing, started and stopped states, with
 * images chosen by genderType. Unlike VoicePlayViewHome, it calls the base onPlayPreparing and
 * setDataConvert before its own logic, so base behaviour runs first. It also finds a wave view and
 * a shadow view, and its wave resources come from private fields that are never reassigned.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.elralix.zedui.R
import com.velvatra.animation.apng.APNGDrawable

/**
 * 音浪视图
 */
class VoicePlayViewSound @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    var waveView: View? = null
    var iconView: ImageView? = null
    var shadowView: View? = null

    /**
     * The value 1 picks the first image set; every other value, including the default 0, picks the
     * second.
     */
    var genderType: Int = 0

    private var waveBgRes = R.drawable.J
    private var waveApngRes = R.raw.j

    override fun initViews() {
        super.initViews()
        iconView = findViewById(R.id.n0)
        waveView = findViewById(R.id.p0)
        shadowView = findViewById(R.id.H1)
    }

    private var animDrawable: APNGDrawable? = null

    /**
     * The base runs first, then a new APNGDrawable replaces animDrawable and the icon.
     */
    override fun onPlayPreparing() {
        super.onPlayPreparing()
        animDrawable = APNGDrawable.u(context, if (genderType == 1) R.raw.e else R.raw.c)
        iconView?.setImageDrawable(animDrawable)
    }

    /**
     * Does not stop animDrawable before swapping to the static image.
     */
    override fun onPlayStarted() {
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.l
            } else {
                R.drawable.j
            }
        )
    }

    override fun onPlayStopped() {
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.h
            } else {
                R.drawable.f
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.U

    override fun getWaveAPNG(): Int = waveApngRes

    override fun getWaveBg(): Int = waveBgRes

    /**
     * The super call runs before the state mapping, so the icon choice made here is applied after
     * whatever the base does.
     */
    override fun setDataConvert(isCurrent: Boolean) {
        super.setDataConvert(isCurrent)
        if (isCurrent) {
            if (isLoading()) {
                onPlayPreparing()
            } else onPlayStarted()
        } else onPlayStopped()
    }
}
