/*
 * Passes every call's parameters, unchanged, to two bus routes in turn (order first, then skill),
 * ignores what they return and always returns null.
 */
package com.bx.deal.business.bus.impl

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.Bus
import com.oblaria.core.BusTrunkAdapter
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/deal/h5EventTransfer")
class H5EventTransferBusTrunk : BusTrunkAdapter() {

    override fun call(vararg params: Any): Any? {
        AppMethodBeat.i(8791)
        Bus.dispatch(context, "/order/h5EventDispatch", *params)
        Bus.dispatch(context, "/skill/h5EventDispatch", *params)
        AppMethodBeat.o(8791)
        return null
    }

}
