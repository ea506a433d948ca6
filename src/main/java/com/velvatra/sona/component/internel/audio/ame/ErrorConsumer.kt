/*
 * Shared RxJava error handler that casts each error to Throwable and prints its stack trace.
 */
package com.velvatra.sona.component.internel.audio.ame

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Any> {

    override fun accept(e: Any) {
        logError(e as Throwable)
    }

    private fun logError(e: Throwable) {
        (e as java.lang.Throwable).printStackTrace()
    }
}
