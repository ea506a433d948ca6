/*
 * Builds the audio component for a room. ComponentFinder looks up an AudioComponent, and if one is
 * found, it is wired to the same RoomDriver as both message dispatcher and provider before being
 * returned.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.IProvider
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.MessageDispatcher
import com.velvatra.sona.driver.RoomDriver

/**
 * Describe: 语音组件构造器
 *
 */
class AudioFactory : ComponentProducer.ComponentFactory {
    override fun produce(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(50310)
        val produce = ComponentFinder.find(AudioComponent::class.java)?.apply {
            // A null lookup skips these calls and produce returns null. The casts throw
            // ClassCastException if the driver lacks either interface.
            setMessageDispatcher(roomDriver as MessageDispatcher)
            setProvider (roomDriver as IProvider)
        }
        AppMethodBeat.o(50310)
        return produce
    }
}
