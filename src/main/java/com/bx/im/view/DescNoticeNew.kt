/*
 * Holds the data for a notice built around a gift tip; when omitted, themeMode is false,
 * schemeType is 1 and emojiType is null.
 */
package com.bx.im.view

import com.bx.baseim.model.gift.BxGifTip
import com.bx.soraka.trace.core.AppMethodBeat

data class DescNoticeNew(var typeString: String, val gifTip: BxGifTip, var themeMode: Boolean = false, var schemeType: Int = 1, var scheme: String?, val token: String?, val emojiType: Int? = null) {
    init {
        AppMethodBeat.i(50329)
        AppMethodBeat.o(50329)
    }
}
