/*
 * Switches a single icon between a started image, a stopped image and an APNGDrawable shown while
 * preparing, with no gender variants. setDataConvert picks the state from the current-item flag
 * and isLoading(). The layout, wave APNG and wave background ids are fixed constants.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.elralix.zedui.R
import com.velvatra.animation.apng.APNGDrawable

/**
 * 音浪视图
 */
open class VoicePlayViewMain @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VoicePlayViewBase(context, attrs, defStyleAttr) {

    var iconView: ImageView? = null
    /**
     * Holds the drawable from the last onPlayPreparing call, and each call replaces it.
     */
    private var animDrawable: APNGDrawable? = null

    override fun initViews() {
        super.initViews()
        iconView = findViewById(R.id.n0)
    }

    override fun onPlayStarted() {
        iconView?.setImageResource(R.drawable.C)
    }

    /**
     * Stores the drawable before showing it, so the field and the icon refer to the same instance.
     */
    override fun onPlayPreparing() {
        animDrawable = APNGDrawable.u(context, R.raw.d)
        iconView?.setImageDrawable(animDrawable)
    }

    override fun onPlayStopped() {
        iconView?.setImageResource(R.drawable.B)
    }

    override fun getLayoutId(): Int = R.layout.Q

    override fun getWaveAPNG(): Int = R.raw.k

    override fun getWaveBg(): Int = R.drawable.M

    /**
     * Not current always gives the stopped image, whatever isLoading() returns.
     */
    override fun setDataConvert(isCurrent: Boolean) {
        if(isCurrent){
            if(isLoading()){
                onPlayPreparing()
            } else onPlayStarted()
        }else onPlayStopped()
    }
}
