/*
 * Function object that inflates sonalive_layout_t_rtc_preview with the application context and no
 * parent, then casts the root to TXCloudVideoView. Each invoke inflates a fresh view, and a root
 * of another type throws ClassCastException.
 */
package com.velvatra.sonalive

import android.view.LayoutInflater

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.environment.EnvironmentService

/**
 * 跨房连麦视频区域
 */
object RemoteVideoViewFactory : ()-> TXCloudVideoView {

    init {
        AppMethodBeat.i(10522)
        AppMethodBeat.o(10522)
    }

    override fun invoke(): TXCloudVideoView {
        AppMethodBeat.i(10517)
        AppMethodBeat.i(10519)
        val inflate = LayoutInflater.from(EnvironmentService.getInstance().context).
            inflate(R.layout.sonalive_layout_t_rtc_preview, null)
            as TXCloudVideoView
        AppMethodBeat.o(10519)
        AppMethodBeat.o(10517)
        return inflate
    }
}
