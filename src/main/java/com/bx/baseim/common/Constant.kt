/*
 * Holds app-wide constants for the IM module, resolved once when the object is first accessed.
 */
package com.bx.baseim.common

import com.bx.core.service.AppDefines
import com.bx.soraka.trace.core.AppMethodBeat

object Constant {
    @Retention(AnnotationRetention.SOURCE)
    annotation class SessionType

    val webPagePushUrl: String?

    init {
        AppMethodBeat.i(30739)
        // The path ends in "url=", so callers append the target page address to this base; it may
        // be null.
        webPagePushUrl = AppDefines.getNpageUrl("webpage/push?yppHideNavBar=1&url=")
        AppMethodBeat.o(30739)
    }
}
