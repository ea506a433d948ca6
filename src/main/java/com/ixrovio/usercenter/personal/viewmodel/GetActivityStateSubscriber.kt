package com.ixrovio.usercenter.personal.viewmodel

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.ActivityState

class GetActivityStateSubscriber constructor(private val viewModel: AnchorViewModel) : XxqResultSubscriber<Any?>() {
    override fun onSuccesses(result: Any?) {
        handleState(result as ActivityState?)
    }

    fun handleState(result: ActivityState?) {
        super.onSuccesses(result)
        viewModel.getActivityStateLiveData().setValue(result)
    }

    override fun reportError(reason: String) {
        super.reportError(reason)
        viewModel.getActivityStateLiveData().setValue(
                ActivityState(
                        false,
                        false
                )
        )
    }

}
