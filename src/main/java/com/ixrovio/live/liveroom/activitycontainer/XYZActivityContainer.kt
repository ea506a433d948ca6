/*
 * Supplies BaseContainer with the component classes that make up the live room's activity area:
 * dialog, parts, activity player container, recharge, and half-screen and full-screen web
 * components. PatchDispatcher may return a replacement list, which is cast unchecked, so it has to
 * hold BaseComponent subclasses.
 */
package com.ixrovio.live.liveroom.activitycontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.ActivityContainerComponent
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.XYZFullScreenWebComponent
import com.ixrovio.live.liveroom.activitycontainer.activitycontainer.XYZHalfWebComponent
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.XYZActivityDialogComponent
import com.ixrovio.live.liveroom.activitycontainer.activityparts.XYZActivityPartsComponent
import com.ixrovio.live.liveroom.activitycontainer.recharge.XYZRechargeComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class XYZActivityContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2681, 0)
        if (proxy.isSupported) {
            return proxy.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(8501)
        // A new mutable list of six classes in a fixed order is built on every call, so a caller
        // changing it does not affect later calls.
        val list = mutableListOf<Class<out BaseComponent>>(XYZActivityDialogComponent::class.java,
                XYZActivityPartsComponent::class.java,
                ActivityContainerComponent::class.java,
                XYZRechargeComponent::class.java,  // 充值
                XYZHalfWebComponent::class.java,
                XYZFullScreenWebComponent::class.java)
        AppMethodBeat.o(8501)
        return list
    }
}
