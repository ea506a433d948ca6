/*
 * A FrameLayout card that inflates its own layout and always sizes itself to the screen width
 * minus 32dp, with a 16:9 height. It stores a play-state listener, which
 * AudioCardMoodViewInitDataListener calls when the voice play button is clicked.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import com.velvatra.lux.utils.LuxScreenUtil

class AudioCardMoodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val cardWidth: Int
    private val cardHeight: Int

    interface OnBtnPlayClickListener {
        fun onPlayStateChanged(isPlay: Boolean)
    }

    internal var btnPlayClickListener: OnBtnPlayClickListener? = null

    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        AppMethodBeat.i(32986)
        btnPlayClickListener = onBtnPlayClickListener
        AppMethodBeat.o(32986)
    }

    init {
        AppMethodBeat.i(32989)
        cardWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(32.0f)
        // Integer division keeps the 16:9 ratio and rounds down, so a 1048px width gives 1048 * 9
        // / 16 = 589px.
        cardHeight = cardWidth * 9 / 16
        View.inflate(context, R.layout.t, this)
        AppMethodBeat.o(32989)
    }

    /**
     * The parent's specs are ignored, so the card is always measured EXACTLY at the sizes fixed in
     * init.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
