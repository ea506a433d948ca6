/*
 * An audio-and-text card view that inflates its layout when constructed. It stores a play-button
 * listener for AudioCardAndTextSingViewInitDataListener to forward play state into.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.elralix.zedui.R

/**
 * @desc 心声+文字
 */
class AudioCardAndTextSingView : FrameLayout {
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so the layout is inflated once whatever the entry
     * point.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.s, this)
    }

    fun getBtnPlayClickListener(): OnBtnPlayClickListener? {
        return btnPlayClickListener
    }

    fun setBtnPlayClickListener(btnPlayClickListener: OnBtnPlayClickListener) {
        this.btnPlayClickListener = btnPlayClickListener
    }

    interface OnBtnPlayClickListener {
        fun onPlayClick(isPlay: Boolean)
    }
}
