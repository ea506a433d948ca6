/*
 * Registers H5 plugins from several modules onto one manager. When the first parameter is an
 * H5PluginManager, each stored path is dispatched on the bus, and any result that implements
 * H5PluginRegistrant registers its plugins on that manager. The path list lives in the companion,
 * so all instances share it.
 */
package com.bx.deal.business.bus.impl

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.Bus
import com.oblaria.core.BusTrunkAdapter
import com.bx.deal.business.h5.H5PluginRegistrant
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager

@Route(path = "/deal/h5PluginRegistrant")
class H5PluginRegistrantTrunk : BusTrunkAdapter() {

    companion object {
        val registrantPaths = ArrayList<String>()
    }

    /**
     * This runs for every new instance and appends to the shared list each time.
     */
    init {
        AppMethodBeat.i(8798)
        registrantPaths.add("/order/h5PluginRegistrant")
        AppMethodBeat.o(8798)
    }

    override fun call(vararg params: Any): Any? {
        // A first parameter that is missing or of another type makes the call do nothing.
        AppMethodBeat.i(8796)
        (params.getOrNull(0) as? H5PluginManager)?.let { manager ->
            registrantPaths.forEach {
                (Bus.dispatch(context, it, *params) as? H5PluginRegistrant)?.registerPlugins(manager)
            }
        }
        AppMethodBeat.o(8796)
        return null
    }
}
