/*
 * RxJava Action that sets VerifyService.verifying to false, then passes null to
 * VerifyService.setEmitter.
 */
package com.elralix.verification

import io.reactivex.functions.Action

object VerifyCleanupAction : Action {
    override fun run() {
        VerifyService.verifying = false
        VerifyService.setEmitter(null)
    }
}
