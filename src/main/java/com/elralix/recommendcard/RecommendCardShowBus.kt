/*
 * Reads an action string and a scene string from the call arguments and passes them to
 * RecommendCardManager.requestCardIfAllowed. The class is registered under an ARouter path, and
 * the call always returns null.
 */
package com.elralix.recommendcard

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Description: 供其他模块调用请求推荐卡片的接口
 */
@Route(path = "/recommendcard/show")
class RecommendCardShowBus : BusTrunkAdapter() {

    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(36235)
        // A missing or non-String argument ends the call early, and each early exit first calls
        // AppMethodBeat.o, matching the opening i.
        val action = params.getOrNull(0) as? String ?: run {
            AppMethodBeat.o(36235)
            return null
        }
        val scene = params.getOrNull(1) as? String ?: run {
            AppMethodBeat.o(36235)
            return null
        }
        RecommendCardManager.requestCardIfAllowed(action, scene)
        AppMethodBeat.o(36235)
        return null
    }
}
