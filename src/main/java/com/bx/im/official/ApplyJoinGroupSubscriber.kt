/*
 * Forwards the outcome of a RecommendApplyGroupResult request into viewModel.applyGroupResult: the
 * model on success, or null after a failure or an error. viewModel is lateinit, so it has to be
 * assigned before any callback runs.
 */
package com.bx.im.official

import com.bx.baseim.net.RecommendApplyGroupResult
import com.elralix.net.lift.ResultSubscriber

class ApplyJoinGroupSubscriber : ResultSubscriber<RecommendApplyGroupResult>() {
    lateinit var viewModel: GroupManageViewModel
    override fun onSuccesses(model: RecommendApplyGroupResult) {
        viewModel.applyGroupResult.setValue(model)
    }

    override fun onFailure(code: String?, msg: String?) {
        super.onFailure(code, msg)

        viewModel.applyGroupResult.setValue(null)
    }

    override fun onError(e: Throwable) {
        super.onError(e)

        viewModel.applyGroupResult.setValue(null)
    }
}
