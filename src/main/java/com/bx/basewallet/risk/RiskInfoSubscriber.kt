/*
 * Turns a network result into a value on RiskViewModel.riskLevelLiveData. The base handlers run
 * first, then the subscriber writes the LiveData.
 */
package com.bx.basewallet.risk

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

/**
 * Publishes the queried risk level to the view model; errors and failures publish null.
 */
class RiskInfoSubscriber : ResultSubscriber<Any>() {

    /**
     * Must be assigned before any callback fires, or reading this lateinit throws.
     */
    lateinit var viewModel: RiskViewModel

    override fun onSuccesses(t: Any?) {
        AppMethodBeat.i(3393)
        // A null or non-RiskLevelInfo result makes this cast throw instead of publishing anything.
        handleRiskInfo(t as RiskLevelInfo)
        AppMethodBeat.o(3393)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(3394)
        super.onError(e)
        // LiveData.setValue must run on the main thread, so these callbacks have to be delivered
        // there.
        viewModel.riskLevelLiveData.setValue(null)
        AppMethodBeat.o(3394)
    }

    override fun onFailure(code: String?, msg: String?) {
        AppMethodBeat.i(3396)
        super.onFailure(code, msg)
        viewModel.riskLevelLiveData.setValue(null)
        AppMethodBeat.o(3396)
    }

    fun handleRiskInfo(t: RiskLevelInfo) {
        AppMethodBeat.i(3392)
        super.onSuccesses(t)
        viewModel.riskLevelLiveData.setValue(t)
        AppMethodBeat.o(3392)
    }
}
