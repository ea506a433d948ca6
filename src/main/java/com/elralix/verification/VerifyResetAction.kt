/*
 * RxJava Action that only sets VerifyService.verifying to false and does not call setEmitter.
 */
package com.elralix.verification

import io.reactivex.functions.Action

object VerifyResetAction : Action {
    override fun run() {
        VerifyService.verifying = false
    }
}
