/*
 * Handles a failed call to accept a gobang invite. It logs and reports the error with the current
 * user's uid, then has the parent container stop the link and report the audio link as not ready.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.LiveUserManager
import com.elralix.pay.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

internal class GobangInviteSubscriber(private val parent: XYZCoreContainer) : SimpleSubscriber<Boolean>() {
    override fun onError(t: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 3583, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36239)
        super.onError(t)
        LogUtil.log("[LiveRoom][Live][gobang] 接受邀请失败")
        Soraka.error("LIVE_GOBANG", "LIVE_GOBANG_FAILED", "接受邀请接口调用失败", null, mapOf("uid" to LiveUserManager.getInstance().uid3))
        // This runs before reportAudioLinkReady(0), the same value LinkRequestCallback reports
        // when linking fails.
        parent.stopLinkOnGobangOver()
        parent.reportAudioLinkReady(0)
        AppMethodBeat.o(36239)
    }
}
