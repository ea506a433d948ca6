/*
 * This is the video-link variant of the shark game footer. It reuses AVLinkSharkFooter and changes
 * two things: it forces the first background layout visible after each onShow, and it colors the
 * rank text with lux_c12.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

/**
 * 视频连线鲨鱼游戏底部栏
 */
class VideoLinkSharkFooter : AVLinkSharkFooter {

    /**
     * Both shorter constructors chain to the three-argument one with null attrs and a style of 0.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr)

    override fun onShow(isShow: Boolean) {
        super.onShow(isShow)
        // This runs after the parent's onShow whether isShow is true or false, and the ?. call
        // skips it when the layout has no such view.
        findViewById<LinearLayout>(R.id.vBackground1)?.visibility = View.VISIBLE
    }

    override fun getRankTextColor(): Int {
        return ResourceUtil.getColor(R.color.lux_c12)
    }
}
