/*
 * On a successful result, removes error from HMiscManager.errorMap; an unassigned error throws on
 * access.
 */
package com.velvatra.imservice.hm

import com.elralix.net.lift.ResultSubscriber

class ReportYXSuccessSubscriber : ResultSubscriber<Boolean?>() {
    lateinit var error: String
    override fun onSuccesses(model: Boolean?) {
        super.onSuccesses(model)
        HMiscManager.errorMap.remove(error)
    }
}
