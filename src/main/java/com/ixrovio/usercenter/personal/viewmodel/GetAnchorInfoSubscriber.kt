package com.ixrovio.usercenter.personal.viewmodel

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.AnchorInfo

class GetAnchorInfoSubscriber constructor(private val viewModel: AnchorViewModel) : XxqResultSubscriber<Any?>() {

    override fun onSuccesses(result: Any?) {
        handleInfo(result as AnchorInfo?)
    }

    fun handleInfo(result: AnchorInfo?) {
        super.onSuccesses(result)
        viewModel.getAnchorInfoLiveData().setValue(result)
    }
}
