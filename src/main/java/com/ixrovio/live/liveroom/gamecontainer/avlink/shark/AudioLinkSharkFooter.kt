package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

/**
 * 语音连线鲨鱼游戏底部栏: the footer as it is, without the video footer's background strip.
 */
class AudioLinkSharkFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AVLinkSharkFooter(context, attrs, defStyleAttr) {

    override fun getRankTextColor(): Int {
        return ResourceUtil.getColor(R.color.lux_c12)
    }
}
