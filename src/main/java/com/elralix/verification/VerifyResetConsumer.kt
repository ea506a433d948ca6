/*
 * RxJava Consumer that takes a non-null VerifyResult, ignores it and sets VerifyService.verifying
 * to false.
 */
package com.elralix.verification

import io.reactivex.functions.Consumer

object VerifyResetConsumer : Consumer<VerifyResult> {
    override fun accept(t: VerifyResult) {
        VerifyService.verifying = false
    }
}
