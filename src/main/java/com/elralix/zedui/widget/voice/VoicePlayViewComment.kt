/*
 * Fills in VoicePlayViewBase with the comment layout and returns its wave background and APNG ids
 * from two private fields. initViews calls super first, so the base setup runs before anything
 * added here.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R

/**
 * 音浪视图：评论
 */
open class VoicePlayViewComment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    /**
     * Private and never reassigned in this class, so getWaveBg and getWaveAPNG always return these
     * two initial ids.
     */
    private var waveBgRes: Int = R.drawable.G
    private var waveApngRes: Int = R.raw.g


    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.g0)
    }

    override fun getLayoutId(): Int = R.layout.O

    override fun getWaveAPNG(): Int = waveApngRes

    override fun getWaveBg(): Int = waveBgRes
}
