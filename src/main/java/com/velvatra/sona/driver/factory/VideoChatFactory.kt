/*
 * Returns the VideoChatComponent found by ComponentFinder after connecting it to the RoomDriver,
 * which serves as its message dispatcher and its provider. If no component is found, the result is
 * null.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.IProvider
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.MessageDispatcher
import com.velvatra.sona.driver.RoomDriver

/**
 * Describe: 返回对应的连麦组件
 *
 */
class VideoChatFactory : ComponentProducer.ComponentFactory {
    override fun produce(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(50329)
        val produce = ComponentFinder.find(VideoChatComponent::class.java)?.apply {
            // When the driver is missing either interface, the casts throw instead of returning
            // null.
            setMessageDispatcher(roomDriver as MessageDispatcher)
            setProvider(roomDriver as IProvider)
        }
        AppMethodBeat.o(50329)
        return produce
    }
}
