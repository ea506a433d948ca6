/*
 * A source-retained annotation that lists the float window type codes: portrait video 0, landscape
 * video 1 and audio 2. ShowWithSuccessAction compares roomType with VIDEO_LANDSCAPE to set its
 * landscape flag.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class FloatWindowType {
    companion object {
        /** 竖屏 */
        const val VIDEO_PORTRAIT = 0
        /** 横屏 */
        const val VIDEO_LANDSCAPE = 1
        /** 音频  */
        const val AUDIO = 2

        init {
            AppMethodBeat.i(31421)
            AppMethodBeat.o(31421)
        }
    }
}
