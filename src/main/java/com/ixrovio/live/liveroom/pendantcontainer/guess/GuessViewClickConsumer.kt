/*
 * Adapts a no-argument block to an RxJava Consumer; the emitted value is ignored.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import io.reactivex.functions.Consumer

internal class GuessViewClickConsumer(
    private val block: () -> Unit
) : Consumer<Any> {
    override fun accept(t: Any?) {
        block()
    }

}
