/*
 * Rewrites a route string to the page variant that should open. The checks run in order, and the
 * first rule that matches returns at once. yueWanOrderCreate becomes create; create becomes
 * createV2 in app "110"; miniCreate becomes miniCreateV2 when a config switch is on. Anything
 * else, including null, comes back unchanged.
 */
package com.bx.deal.business.bus.impl

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.booleanOrDefault

@Route(path = "/deal/pathReplace4String")
class PathReplaceBusTrunk : BusTrunkAdapter() {
    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(8805)
        val forString = forString(params.getOrNull(0) as? String)
        AppMethodBeat.o(8805)
        return forString
    }

    fun forString(path: String?): String? {
        AppMethodBeat.i(8803)
        // This result returns directly, so it never gets the V2 rewrite in the same call. For
        // example, "/order/yueWanOrderCreate?id=1" gives "/order/create?id=1".
        if (path != null && path.contains("/order/yueWanOrderCreate")) {
            val replace = path.replace("/order/yueWanOrderCreate", "/order/create")
            AppMethodBeat.o(8803)
            return replace
        }
        // For a null path the safe call yields null, and that is treated as false.
        if (path?.contains("/order/create").booleanOrDefault(false)) {
            val findAuthService = EnvironmentService.getInstance()
            // the V2 create page is only used in app "110"
            if (findAuthService.appId == "110" && path?.contains("/order/createV2") != true) {
                val replace = path?.replace("order/create", "order/createV2")
                AppMethodBeat.o(8803)
                return replace
            }
        }
        if (path?.contains("/order/miniCreate").booleanOrDefault(false)) {
            val configService = ConfigService.getInstance()
            val findAuthService = EnvironmentService.getInstance()
            // The switch falls back to whether the app is "110". So when the config has no value,
            // only that app gets the mini V2 page, and the miniCreateV2 check stops a second
            // rewrite.
            if (configService.getBoolean("playmateMiniConfirmOrderPageSwitch", findAuthService.appId == "110") && path?.contains("/order/miniCreateV2") != true) {
                val replace = path?.replace("/order/miniCreate", "/order/miniCreateV2")
                AppMethodBeat.o(8803)
                return replace
            }
        }
        AppMethodBeat.o(8803)
        return path
    }

}
