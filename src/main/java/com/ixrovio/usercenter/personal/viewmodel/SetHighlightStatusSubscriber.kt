package com.ixrovio.usercenter.personal.viewmodel

import com.ixrovio.network.XxqResultSubscriber

class SetHighlightStatusSubscriber constructor(
        private val viewModel: AnchorViewModel,
        private val appType: Int,
        private val isOpen: Boolean
) : XxqResultSubscriber<Any?>() {

    override fun onSuccesses(result: Any?) {
        super.onSuccesses(result)
        val response = viewModel.getHighLightLiveData().value
        response?.list?.forEach {
            if (it.syncAppType == appType) {
                it.open = isOpen
            }
        }
    }

    override fun reportError(reason: String) {
        super.reportError(reason)
        // Revert the local state of the matching entry and notify observers
        val response = viewModel.getHighLightLiveData().value
        response?.list?.forEach {
            if (it.syncAppType == appType) {
                it.open = !isOpen
                viewModel.getHighLightLiveData().value = viewModel.getHighLightLiveData().value
            }
        }
    }
}
