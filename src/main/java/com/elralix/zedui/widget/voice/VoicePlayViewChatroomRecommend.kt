/*
 * Voice view that switches its wave images, label colour and background between two styles by
 * voice type; the wave getters read the fields setVoiceType updates, so base playback follows the
 * latest style.
 */
package com.elralix.zedui.widget.voice

import android.util.AttributeSet
import com.elralix.zedui.R

class VoicePlayViewChatroomRecommend @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VoicePlayViewBase(context, attrs, defStyleAttr) {
    private var voiceType = 0

    private var waveBgRes = R.drawable.K
    private var waveApngRes = R.raw.l
    fun setVoiceType(voiceType: Int) {
        this.voiceType = voiceType
        // Type 1 selects the first style; any other value, 0 included, selects the second.
        if (voiceType == 1) {
            waveBgRes = R.drawable.K
            waveApngRes = R.raw.l
            tvDuration!!.setTextColor(context.resources.getColor(R.color.c))
            voiceRoot!!.setBackgroundResource(R.drawable.a)
        } else {
            waveBgRes = R.drawable.H
            waveApngRes = R.raw.h
            tvDuration!!.setTextColor(context.resources.getColor(R.color.d))
            voiceRoot!!.setBackgroundResource(R.drawable.b)
        }
        ivVoiceWave!!.setImageResource(waveBgRes)
        // true rebuilds the APNG from the new waveApngRes instead of reusing one made for the old
        // style.
        updateApngDrawable(true)
    }

    override val layoutId: Int
        get() = R.layout.M

    override val waveBg: Int
        get() = waveBgRes

    override val waveAPNG: Int
        get() = waveApngRes
}
