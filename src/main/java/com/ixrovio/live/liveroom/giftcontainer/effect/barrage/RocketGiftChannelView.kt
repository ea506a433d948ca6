/*
 * Provides one barrage lane for rocket gift messages. It creates a RocketGiftItemView for each
 * item and reports a default lane height of 80 dp converted to pixels. Both overrides return the
 * PatchDispatcher result instead when the dispatcher reports the call as supported. Which lane the
 * base class fills, and when it calls these methods, is decided by BarrageChannelView.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageChannelView
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageItemView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil

internal class RocketGiftChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0): BarrageChannelView<RocketGiftMessage>(context,attrs,defStyleAttr) {

    init {
        AppMethodBeat.i(54247)
        AppMethodBeat.o(54247)
    }

    /**
     * Each call returns a new item view bound to the given context.
     */
    override fun createView(context: Context): BarrageItemView<RocketGiftMessage> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(context),this,false,4947,0)
        if (result.isSupported) {
            return result.result as BarrageItemView<RocketGiftMessage>
        }
        AppMethodBeat.i(54245)
        return RocketGiftItemView(context)
            .also { AppMethodBeat.o(54245) }
    }

    override fun getDefaultHeight(): Int  {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4947,1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(54246)
        // The height is fixed in dp and converted for the screen, for example 240 px at a density
        // of 3.
        return LuxScreenUtil.dp2Px(80f)
            .also { AppMethodBeat.o(54246) }
    }
}
