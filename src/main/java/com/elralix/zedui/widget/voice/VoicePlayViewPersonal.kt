/*
 * Shows the personal-page voice icon in one of two images, started or stopped, each with two
 * variants chosen by genderType. There is no preparing override here. The wave background and APNG
 * ids come from private fields that are never reassigned in this class.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R

/**
 * 音浪视图：个人主页语音
 */
open class VoicePlayViewPersonal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    var iconView: ImageView? = null

    /**
     * Read on every state change, so setting it takes effect only at the next onPlayStarted or
     * onPlayStopped call.
     */
    var genderType: Int = 0

    private var waveBgRes = R.drawable.J
    private var waveApngRes = R.raw.j

    override fun initViews() {
        super.initViews()
        iconView = findViewById(R.id.n0)
    }

    /**
     * For example, genderType 1 gives the first drawable, and 0 or 3 gives the second.
     */
    override fun onPlayStarted() {
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.m
            } else {
                R.drawable.k
            }
        )
    }

    override fun onPlayStopped() {
        iconView?.setImageResource(
            if (genderType == 1) {
                R.drawable.i
            } else {
                R.drawable.g
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.R

    override fun getWaveAPNG(): Int = waveApngRes


    override fun getWaveBg(): Int = waveBgRes
}
