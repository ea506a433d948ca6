/*
 * Produces the game audio component. It asks ComponentFinder for a GameAudioComponent and, when
 * one exists, hands it the RoomDriver twice: once as its MessageDispatcher and once as its
 * IProvider.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.IProvider
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.MessageDispatcher
import com.velvatra.sona.driver.RoomDriver

/**
 * Describe: 返回对应的GameAudio组件
 *
 */
class GameAudioFactory : ComponentProducer.ComponentFactory {
    override fun produce(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(50315)
        val produce = ComponentFinder.find(GameAudioComponent::class.java)?.apply {
            // Both casts assume the RoomDriver implements MessageDispatcher and IProvider. If the
            // lookup returned null, neither runs and null is returned.
            setMessageDispatcher(roomDriver as MessageDispatcher)
            setProvider(roomDriver as IProvider)

        }
        AppMethodBeat.o(50315)
        return produce
    }
}
