package com.ixrovio.usercenter.personal.viewmodel

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.PlayNaturalInfo

class GetPlayNaturalSubscriber constructor(private val viewModel: AnchorViewModel) : XxqResultSubscriber<Any?>() {
    override fun onSuccesses(result: Any?) {
        handleInfo(result as PlayNaturalInfo?)
    }

    fun handleInfo(result: PlayNaturalInfo?) {
        super.onSuccesses(result)
        result?.let { viewModel.getPlayNaturalInfoLiveData().setValue(it) }
    }

}
