/*
 * Posts the fetched group share info to groupShareInfoLiveData. Observers cannot tell a failure
 * from a successful null result, because both arrive as null.
 */
package com.bx.im.group.chatsetting

import com.bx.im.repository.model.GroupShareInfo
import com.elralix.net.lift.ResultSubscriber

class GroupShareInfoSubscriber: ResultSubscriber<GroupShareInfo>() {
    /**
     * Must be assigned before the request completes, or the callbacks throw.
     */
    lateinit var viewModel: GroupChatSettingViewModel

    override fun onFailure(code: String?, msg: String?) {
        viewModel.groupShareInfoLiveData.setValue(null)
    }

    override fun onError(e: Throwable) {
        viewModel.groupShareInfoLiveData.setValue(null)
    }

    override fun onSuccesses(model: GroupShareInfo?) {
        viewModel.groupShareInfoLiveData.setValue(model)
    }
}
