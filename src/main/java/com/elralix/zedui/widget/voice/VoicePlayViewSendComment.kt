/*
 * Swaps one icon between a started and a stopped image for the send-comment view. It has no
 * preparing animation and no setDataConvert override. The layout, wave APNG and wave background
 * ids are constants.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R

/**
 * 音浪视图：发送评论
 */
open class VoicePlayViewSendComment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    var iconView: ImageView? = null

    override fun initViews() {
        super.initViews()
        iconView = findViewById(R.id.n0)
    }

    override fun onPlayStarted() {
        iconView?.setImageResource(R.drawable.C)
    }

    override fun onPlayStopped() {
        iconView?.setImageResource(R.drawable.B)
    }

    /**
     * Uses the same layout, wave ids and icon images as VoicePlayViewMain, without its preparing
     * state or setDataConvert mapping.
     */
    override fun getLayoutId(): Int = R.layout.Q

    override fun getWaveAPNG(): Int = R.raw.k

    override fun getWaveBg(): Int = R.drawable.M
}
