/*
 * A recommendation card view that inflates its layout when constructed and holds a play-button
 * listener. AudioCardAmwayViewPlayListener reads that listener to forward play state.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.elralix.zedui.R

/**
 * @desc 心声卡片-推荐
 */
class AudioCardAmwayView : FrameLayout {

    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so the layout is inflated exactly once whichever
     * constructor is called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.o, this)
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
