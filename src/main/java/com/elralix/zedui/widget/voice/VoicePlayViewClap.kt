/*
 * Supplies VoicePlayViewBase with one fixed layout id, one wave APNG id and one wave background
 * drawable id, and adds no playback-state handling of its own.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import com.elralix.zedui.R

/**
 * 音浪视图
 */
open class VoicePlayViewClap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr){

    override fun getLayoutId(): Int = R.layout.N

    override fun getWaveAPNG(): Int = R.raw.f

    override fun getWaveBg(): Int = R.drawable.F

}
