/*
 * Declares the one component class that this container hosts. components() returns it unless
 * PatchDispatcher.dispatch reports isSupported, in which case that dispatch result is returned
 * instead.
 */
package com.ixrovio.live.liveroom.playercontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.playercontainer.main.XYZPlayMainComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZPlayContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6039, 0)
        if (patchResult.isSupported) {
            return patchResult.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(58513)
        // A new mutable list is built on each call, holding only XYZPlayMainComponent.
        val arrayList = mutableListOf<Class<out BaseComponent>>(
            XYZPlayMainComponent::class.java
        )
        AppMethodBeat.o(58513)
        return arrayList
    }
}
