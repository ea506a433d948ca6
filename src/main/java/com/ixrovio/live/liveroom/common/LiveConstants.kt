/*
 * Returns 86 from the shared LiveRepository when the live type is video, and 80 otherwise.
 */
package com.ixrovio.live.liveroom.common

import com.bx.soraka.trace.core.AppMethodBeat

object LiveConstants {

    /**
     * 视频直播返回 86，其他返回 80
     */
    fun getVideoRatio(): Float {
        AppMethodBeat.i(18799);
        val withoutSvga = LiveRepository.sharedInstance.liveTypeEnum.isVideo
        AppMethodBeat.o(18799);
        return if (withoutSvga) 86f else 80f
    }
}
