/*
 * Declares the component classes that make up the pendant container by overriding components() of
 * BaseContainer. The method first offers the call to PatchDispatcher. When the dispatch reports
 * isSupported, it returns the dispatched result cast to the list type. Otherwise it builds a fixed
 * list of eleven classes. AppMethodBeat.i and AppMethodBeat.o bracket that normal path with the
 * same id, so every return made after i must pass through o.
 */
package com.ixrovio.live.liveroom.pendantcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.pendantcontainer.box.XYZTimeBoxComponent
import com.ixrovio.live.liveroom.pendantcontainer.container.XYZPendantComponent
import com.ixrovio.live.liveroom.pendantcontainer.cplove.XYZCpLoveComponent
import com.ixrovio.live.liveroom.pendantcontainer.guess.XYZGuessComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.XYZGobangComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.XYZNonContractLinkComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.XYZNonContractSeatOperationComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.XYZNonContractSourceComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.XYZNonContractViewComponent
import com.ixrovio.live.liveroom.pendantcontainer.playwith.rebroadcast.XYZRebroadcastComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZPendantContainer : BaseContainer() {

    /**
     * Generic erasure means the element type of the dispatched result cannot be checked at run
     * time, which is why the unchecked cast is suppressed; only the List type itself is checked by
     * the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun components(): List<Class<out BaseComponent>> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5660, 0)
        if (result.isSupported) {
            return result.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(57160)
        // A new mutable list is built on every call and in this order; the dispatched path above
        // returns before either tracing call runs.
        val components = mutableListOf<Class<out BaseComponent>>(
            XYZPendantComponent::class.java,
            XYZGobangComponent::class.java,
            XYZRedPacketComponent::class.java,
            XYZCpLoveComponent::class.java,
            XYZTimeBoxComponent::class.java,
            XYZGuessComponent::class.java,
            XYZNonContractViewComponent::class.java,
            XYZNonContractSourceComponent::class.java,
            XYZNonContractLinkComponent::class.java,
            XYZNonContractSeatOperationComponent::class.java,
            XYZRebroadcastComponent::class.java
        )
        AppMethodBeat.o(57160)
        return components
    }
}
