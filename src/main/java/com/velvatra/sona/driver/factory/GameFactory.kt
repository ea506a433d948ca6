/*
 * Supplies the game component for a room. It finds a GameComponent through ComponentFinder and, if
 * present, binds it to the RoomDriver as message dispatcher and provider, returning the wired
 * component or null.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.IProvider
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.game.GameComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.MessageDispatcher
import com.velvatra.sona.driver.RoomDriver

/**
 * Describe: 返回对应的Game组件
 *
 */
class GameFactory : ComponentProducer.ComponentFactory {
    override fun produce(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(50321)
        val produce = ComponentFinder.find(GameComponent::class.java)?.apply {
            // The casts fail with ClassCastException unless the driver also implements
            // MessageDispatcher and IProvider.
            setMessageDispatcher(roomDriver as MessageDispatcher)
            setProvider(roomDriver as IProvider)
        }
        AppMethodBeat.o(50321)
        return produce
    }
}
