/*
 * Handles onNext items of the init Observable, which emits none; the handler is empty.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import io.reactivex.functions.Consumer

object InitSdkSuccessConsumer: Consumer<Void> {
    override fun accept(t: Void?) {
        handleSuccess(t)
    }

    @JvmStatic
    private fun handleSuccess(t: Void?) {

    }
}
