/*
 * A chat RecyclerView that fades only its top edge: init turns on a 20dp vertical fading edge, and
 * the bottom strength is forced to zero.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class ChatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(14563)
        // The fading edge must be enabled, or the length set below has no visible effect.
        isVerticalFadingEdgeEnabled = true
        //这里设置聊天信息的上方渐变
        setFadingEdgeLength(LuxScreenUtil.dpToPx(20f))
        AppMethodBeat.o(14563)
    }

    /**
     * 屏蔽下方的渐变
     */
    public override fun getBottomFadingEdgeStrength(): Float {
        // Returning 0 cancels the bottom fade while the top fade keeps the RecyclerView default
        // strength.
        return 0.0f
    }
}
