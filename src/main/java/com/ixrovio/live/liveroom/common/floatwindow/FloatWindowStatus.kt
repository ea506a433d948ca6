/*
 * A source-retained annotation that groups the window status codes: show is 0, hide is 1 and close
 * is 2. It is dropped at compile time, so it marks Int values only for readers and source tools.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class FloatWindowStatus {
    companion object {
        /** 显示 */
        const val WINDOW_SHOW = 0
        /** 隐藏 */
        const val WINDOW_HIDE = 1
        /** 关闭 */
        const val WINDOW_CLOSE = 2

        init {
            AppMethodBeat.i(31389)
            AppMethodBeat.o(31389)
        }
    }
}
