package com.ixrovio.usercenter.personal.viewmodel

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.usercenter.data.response.HightlightVO

import java.util.ArrayList

class CheckHighLightStatusSubscriber constructor(private val viewModel: AnchorViewModel) : XxqResultSubscriber<Any?>() {

    override fun onSuccesses(result: Any?) {
        handleResponse(result as HighLightResponse?)
    }

    fun handleResponse(result: HighLightResponse?) {
        super.onSuccesses(result)
        // Default entries for both sync app types when the list is missing
        if (result?.list == null || result.list!!.size == 0) {
            val list = ArrayList<HightlightVO>()
            val music = HightlightVO(
                    false,
                    1
            )
            val video = HightlightVO(
                    false,
                    2
            )
            list.add(video)
            list.add(music)
            result?.list = list;
        }
        viewModel.getHighLightLiveData().setValue(result)
    }

    override fun reportError(reason: String) {
        super.reportError(reason)
        val list = ArrayList<HightlightVO>()
        val music = HightlightVO(
                false,
                1
        )
        val video = HightlightVO(
                false,
                2
        )
        list.add(video)
        list.add(music)
        viewModel.getHighLightLiveData().setValue(
                HighLightResponse(
                        false,
                        list
                )
        )
    }
}
