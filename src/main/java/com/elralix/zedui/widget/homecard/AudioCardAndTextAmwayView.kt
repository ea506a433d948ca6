/*
 * A card view combining host, audio and text that inflates its layout when constructed. It stores
 * a play-button listener, which AudioCardAndTextAmwayViewInitDataListener reads to forward play
 * state.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.elralix.zedui.R

/**
 * @desc 心声卡片内部还有文字介绍，格式为：主播 + 心声 + 文字
 */
class AudioCardAndTextAmwayView : FrameLayout {

    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors chain here, so inflation runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.q, this)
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
