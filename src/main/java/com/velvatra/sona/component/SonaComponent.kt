package com.velvatra.sona.component

import com.velvatra.pattern.IProvider
import com.velvatra.pattern.Observable
import com.velvatra.sona.driver.MessageDispatcher

/**
 * A part of a room (its connection, audio, video): it shares the room's data through the provider
 * calls, tells the room what happens through dispatchMessage, and is set up by assembling and torn
 * down by unAssembling. A factory gives it the room's dispatcher and provider.
 */
abstract class SonaComponent : IProvider {
    private var messageDispatcher: MessageDispatcher? = null
    private var provider: IProvider? = null

    fun setMessageDispatcher(dispatcher: MessageDispatcher?) {
        messageDispatcher = dispatcher
    }

    fun setProvider(provider: IProvider?) {
        this.provider = provider
    }

    open fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        messageDispatcher?.dispatchMessage(roomMessage, message)
    }

    override fun <T : Any?> acquire(t: Class<T>): T? = provider?.acquire(t)

    override fun <T : Any?> observe(t: Class<T>): Observable<T?>? = provider?.observe(t)

    override fun provide(o: Any) {
        provider?.provide(o)
    }

    override fun clear() {
        provider?.clear()
    }

    override fun <T : Any?> remove(t: Class<T>) {
        provider?.remove(t)
    }

    abstract fun assembling()

    abstract fun unAssembling()
}
