/*
 * Holds optional graffiti route data and a string-to-string image map, with value-based toString,
 * equals and hashCode built from both fields. Two instances with equal routes and equal maps are
 * interchangeable as map keys or in sets.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

class GraffitiSpecialInfo(
    val graffitiRoute: GiftRewardMessage.GraffitiGiftData? = null,
    val graffitiImages: HashMap<String, String>? = null
) {

    override fun toString(): String {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4996, 1)
        if (dispatch.isSupported) {
            return dispatch.result as String
        }
        AppMethodBeat.i(54449)
        val text = "GraffitiSpecialInfo(graffitiRoute=" + this.graffitiRoute + ", graffitiImages=" + this.graffitiImages + ")"
        AppMethodBeat.o(54449)
        return text
    }

    /**
     * The route's hash is multiplied by 31 and the map's hash is added, with null counting as 0.
     * For example, a null route and a map hashing to 7 give 7. Any field added to equals must also
     * be added here.
     */
    override fun hashCode(): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4996, 2)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(54450)
        val graffitiGiftData = this.graffitiRoute
        var imagesHash = 0
        val hashCode = (graffitiGiftData?.hashCode() ?: 0) * 31
        val hashMap = this.graffitiImages
        if (hashMap != null) {
            imagesHash = hashMap.hashCode()
        }
        val total = hashCode + imagesHash
        AppMethodBeat.o(54450)
        return total
    }

    /**
     * The same instance is equal to itself. Any object that is not a GraffitiSpecialInfo is
     * unequal. Otherwise both fields are compared with ==, so two null routes or two null maps
     * count as matching.
     */
    override fun equals(other: Any?): Boolean {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 4996, 3)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(54451)
        if (this !== other) {
            if (other is GraffitiSpecialInfo) {
                if (this.graffitiRoute != other.graffitiRoute || this.graffitiImages != other.graffitiImages) {
                    AppMethodBeat.o(54451)
                    return false
                }
            } else {
                AppMethodBeat.o(54451)
                return false
            }
        }
        AppMethodBeat.o(54451)
        return true
    }
}
