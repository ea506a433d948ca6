/*
 * Serializable gift tip data class whose only logic decides whether its link can be used.
 */
package com.bx.baseim.model.gift

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * @description base 下礼物浮层
 */
data class BxGifTip(
    var title: String? = null,
    var subTitle: String? = null,
    val arrowColor: String? = null,
    var linkUrl: String? = null,
    var linkType: Int = 0,
    var banner: String? = null,
    var subBanner: String? = null,
    var width: Int = 32,
    var height: Int = 32,
    val textColor: String? = null,
) : Serializable {
    fun linkUrlAvailable(): Boolean {
        AppMethodBeat.i(31652)
        // Needs a non-empty URL and any link type but 3: URL "a" with type 3 gives false, and with
        // the default type 0 gives true.
        val ret = !linkUrl.isNullOrEmpty() && linkType != 3
        AppMethodBeat.o(31652)
        return ret
    }
}
