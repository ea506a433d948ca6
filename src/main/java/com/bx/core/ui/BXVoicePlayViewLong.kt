/*
 * A BXAudioPlayView subclass that sets a 32 dp left margin and a 66 dp play width at construction,
 * and supplies its own image path and default drawable.
 */
package com.bx.core.ui

import android.content.Context
import android.util.AttributeSet
import com.bx.core.R
import com.velvatra.lux.utils.dpToPx

class BXVoicePlayViewLong  @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BXAudioPlayView(context, attrs, defStyle) {

    init {
        this.setVoiceViewMarginLeft(32.dpToPx())
        this.setVoicePlayWidth(66.dpToPx())
    }
    /**
     * Overrides the base class hooks, so the base view loads these assets instead of its own.
     */
    override fun getVoicePlayImagePath(): String {
        return "apng/bx_audio_play_view_detail_icon_long.png"
    }

    override fun getVoiceDefaultImageRes(): Int {
        return R.drawable.voice_default_image_long
    }
}
