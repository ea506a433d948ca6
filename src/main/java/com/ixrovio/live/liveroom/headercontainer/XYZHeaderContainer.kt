/*
 * Returns the component classes this header container hosts: XYZTopPanelComponent,
 * XYZSecondaryTopPanelComponent and XYZRecommendMoreComponent, in that order. PatchDispatcher is
 * consulted first, and when it reports the call as supported, its result is cast and returned
 * instead of the built list.
 */
package com.ixrovio.live.liveroom.headercontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.headercontainer.recommendmore.XYZRecommendMoreComponent
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.XYZSecondaryTopPanelComponent
import com.ixrovio.live.liveroom.headercontainer.toppanel.XYZTopPanelComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZHeaderContainer : BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5515, 0)
        if (patchResult.isSupported) {
            return patchResult.result as MutableList<Class<out BaseComponent>>
        } else {
            AppMethodBeat.i(56625)
            // The list is built anew on each call, so a caller may modify it without affecting
            // later calls.
            val components: MutableList<Class<out BaseComponent>> = mutableListOf(
                XYZTopPanelComponent::class.java,
                XYZSecondaryTopPanelComponent::class.java,
                XYZRecommendMoreComponent::class.java
            )
            AppMethodBeat.o(56625)
            return components
        }
    }
}
