package com.velvatra.sona.component

import com.velvatra.pattern.IProvider

/**
 * A part of a room (its connection, audio, video): it shares the room's data through the provider
 * calls, tells the room what happens through dispatchMessage, and is set up by assembling and torn
 * down by unAssembling.
 */
abstract class SonaComponent : IProvider {
    abstract fun dispatchMessage(roomMessage: ComponentMessage, message: Any?)

    abstract fun assembling()

    abstract fun unAssembling()
}
