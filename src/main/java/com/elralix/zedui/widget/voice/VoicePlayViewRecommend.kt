/*
 * Recommend-item voice view whose wave background and APNG ids change with setVoiceType, which
 * also sets the two icon views. getWaveBg and getWaveAPNG return the mutable fields, so they
 * report whatever setVoiceType last chose. setVoiceType's icon calls do nothing until initViews
 * has found the views.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R

/**
 * 音浪视图：推荐
 */
open class VoicePlayViewRecommend @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    /**
     * These defaults match the voiceType 1 branch, so a view with no setVoiceType call behaves
     * like type 1.
     */
    private var waveBgRes = R.drawable.L
    private var waveApngRes = R.raw.m

    var primaryIconView: ImageView? = null
    var secondaryIconView: ImageView? = null
    private var voiceType: Int = 0

    override fun initViews() {
        super.initViews()
        primaryIconView = findViewById(R.id.h0)
        secondaryIconView = findViewById(R.id.g0)
    }

    override fun getLayoutId(): Int = R.layout.S

    override fun getWaveAPNG(): Int = waveApngRes

    override fun getWaveBg(): Int = waveBgRes

    /**
     * Type 1 selects the first resource set, and any other value, such as 0 or 2, selects the
     * second. The fields are assigned before the view updates, so ivVoiceWave, secondaryIconView
     * and getWaveAPNG all see the new ids.
     */
    fun setVoiceType(gender:Int){
        voiceType = gender
        if(voiceType == 1){
            waveBgRes = R.drawable.L
            waveApngRes = R.raw.m
            primaryIconView?.setImageResource(R.drawable.D)
            secondaryIconView?.setImageResource(waveBgRes)
        }else{
            waveBgRes = R.drawable.J
            waveApngRes = R.raw.j
            primaryIconView?.setImageResource(R.drawable.E)
            secondaryIconView?.setImageResource(waveBgRes)
        }
        // ivVoiceWave is not null-checked here, unlike the icon fields.
        ivVoiceWave.setImageResource(waveBgRes)
        updateApngDrawable(true)
    }
}
