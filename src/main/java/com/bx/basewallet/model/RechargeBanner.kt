/*
 * Serializable banner record holding a content id, an image URL and a scheme to open.
 */
package com.bx.basewallet.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 充值banner
 */
data class RechargeBanner(
    val appkitContentId: String,
    val imageUrl: String,
    /**
     * 跳转 url
     */
    val scheme: String
) : Serializable {
    init {
        AppMethodBeat.i(2944)
        AppMethodBeat.o(2944)
    }
}
