/*
 * Passes the outcome of a GroupShareDetailInfo request to viewModel.groupDetailInfo: the model on
 * success, or null on failure or error. viewModel is lateinit and must be set before the request
 * completes.
 */
package com.bx.im.official

import com.bx.im.repository.model.GroupShareDetailInfo
import com.elralix.net.lift.ResultSubscriber

class GroupDetailInfoSubscriber : ResultSubscriber<GroupShareDetailInfo>() {
    lateinit var viewModel: GroupManageViewModel
    override fun onSuccesses(model: GroupShareDetailInfo) {
        viewModel.groupDetailInfo.setValue(model)
    }

    override fun onFailure(code: String?, msg: String?) {
        viewModel.groupDetailInfo.setValue(null)
    }

    override fun onError(e: Throwable) {
        super.onError(e)

        viewModel.groupDetailInfo.setValue(null)
    }
}
