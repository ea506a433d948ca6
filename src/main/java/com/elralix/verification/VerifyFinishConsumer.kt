/*
 * RxJava Consumer that accepts any VerifyResult, null included, ignores it and sets
 * VerifyService.verifying to false.
 */
package com.elralix.verification

import io.reactivex.functions.Consumer

object VerifyFinishConsumer : Consumer<VerifyResult> {
    override fun accept(t: VerifyResult?) {
        VerifyService.verifying = false
    }
}
