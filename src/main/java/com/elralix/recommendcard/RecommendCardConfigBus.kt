/*
 * Exposes RecommendCardManager.getSceneSeconds under the router path /recommendcard/config. call
 * reads its first parameter as a scene string and returns that scene's result, or null when the
 * parameter is missing or is not a String.
 */
package com.elralix.recommendcard

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/recommendcard/config")
class RecommendCardConfigBus : BusTrunkAdapter() {

    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(35477)
        (params.getOrNull(0) as? String)?.let {
            val res = RecommendCardManager.getSceneSeconds(it)
            AppMethodBeat.o(35477)
            return res
        }
        AppMethodBeat.o(35477)
        return null
    }
}
