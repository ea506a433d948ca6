/*
 * Fills in VoicePlayViewBase with the recording layout and returns wave resource ids held in two
 * private fields. initViews keeps the base setup by calling super first.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R

/**
 * 音浪视图：语音录制
 */
open class VoicePlayViewRecord @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    /**
     * Private and never reassigned in this class, so the getters always return these ids.
     */
    private var waveBgRes: Int = R.drawable.G
    private var waveApngRes: Int = R.raw.g

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.g0)
    }

    override fun getLayoutId(): Int = R.layout.T

    override fun getWaveAPNG(): Int = waveApngRes

    override fun getWaveBg(): Int = waveBgRes
}
