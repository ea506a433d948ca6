/*
 * Forwards a successful RecommendBiggieModel to the view model's biggieLiveData and drops null
 * results. viewModel is lateinit, so it must be assigned before any success callback, or access
 * throws.
 */
package com.bx.user.controler.userdetail.viewmodel

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.RecommendBiggieModel
import com.elralix.net.lift.ResultSubscriber

class RecommendBiggieSubscriber: ResultSubscriber<RecommendBiggieModel?>() {

    lateinit var viewModel: RecommendViewModel

    override fun onSuccesses(data: RecommendBiggieModel?) {
        AppMethodBeat.i(15810)
        super.onSuccesses(data)
        data?.let {
            // setValue is the main-thread LiveData update.
            viewModel.biggieLiveData.setValue(it)
        }
        AppMethodBeat.o(15810)
    }

}
