/*
 * Turns the result of an exit-group request into a Boolean on the view model, with failures and
 * errors both reported as false.
 */
package com.bx.im.group.chatsetting

import com.elralix.net.lift.ResultSubscriber

class ExitGroupSubscriber : ResultSubscriber<Boolean>() {
    /**
     * Must be set before the request completes, or the callbacks throw.
     */
    lateinit var viewModel: GroupChatSettingViewModel

    override fun onFailure(code: String?, msg: String?) {
        viewModel.exitGroupChatLiveData.setValue(false)
    }

    override fun onError(e: Throwable) {
        viewModel.exitGroupChatLiveData.setValue(false)
    }

    override fun onSuccesses(model: Boolean?) {
        viewModel.exitGroupChatLiveData.setValue(model)
    }
}
