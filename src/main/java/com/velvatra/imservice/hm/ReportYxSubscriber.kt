/*
 * On a successful result, adds error to HMiscManager.errorMap; an unassigned error throws on
 * access.
 */
package com.velvatra.imservice.hm

import com.elralix.net.lift.ResultSubscriber

class ReportYxSubscriber : ResultSubscriber<Boolean?>() {
    lateinit var error: String
    override fun onSuccesses(model: Boolean?) {
        super.onSuccesses(model)
        HMiscManager.errorMap.add(error)
    }
}
