/*
 * Handles taps on rocket gift barrage items: every item is clickable, and a tap opens the
 * message's scheme link with a source parameter added.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageAdapter
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p> 火箭礼物adapter </p>
 */
internal class RocketGiftAdapter
    : BarrageAdapter<RocketGiftMessage>() {
    override fun isClickable(): Boolean  = true

    override fun onItemClick(container: View?, data: RocketGiftMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(container,data),this,false,4944,0).isSupported) {
            return
        }
        AppMethodBeat.i(54230)
        // TextUtils.isEmpty is true for both null and "", so a message with no link does nothing.
        if (TextUtils.isEmpty(data.rocketSchemeUrl)) {
            AppMethodBeat.o(54230)
            return
        }
        // The parameter is added as plain text, so "a?x=1" becomes "a?x=1&localSource=6".
        val url =
            data.rocketSchemeUrl.plus("&localSource=6")
        RouterUtils.navigate(url)
        AppMethodBeat.o(54230)
    }

}
