/*
 * Maps a plugin action name to a fallback native route. The call method takes the action from the
 * first parameter. Four known actions have a target, and any other value or null gives null.
 */
package com.bx.deal.business.bus.impl

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/deal/pluginDegrade")
class PluginDegradeBusTrunk : BusTrunkAdapter() {
    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(8811)
        val degradePath = degradePath(params.getOrNull(0) as? String)
        AppMethodBeat.o(8811)
        return degradePath
    }

    fun degradePath(action: String?): String? {
        AppMethodBeat.i(8809)
        // The match is exact string equality, so "/OrderCenterPlugin?x=1" returns null.
        when (action) {
            "/AcceptOrderSetting" -> {
                AppMethodBeat.o(8809)
                return "/skill/mySkill"
            }
            "/PushSkillQualificationPlugin" -> {
                AppMethodBeat.o(8809)
                return "/skill/detail"
            }
            "/DirectionalOrderPlugin" -> {
                AppMethodBeat.o(8809)
                return "/order/createV2"
            }
            "/OrderCenterPlugin" -> {
                AppMethodBeat.o(8809)
                return "/order/center"
            }
        }
        AppMethodBeat.o(8809)
        return null
    }
}
