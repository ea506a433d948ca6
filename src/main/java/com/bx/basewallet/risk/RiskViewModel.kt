/*
 * Exposes riskLevelLiveData, which RiskInfoSubscriber sets to the queried RiskLevelInfo, or to
 * null on error or failure; the init block only traces.
 */
package com.bx.basewallet.risk

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.repository.viewmodel.RxViewModel

class RiskViewModel(application: Application) : RxViewModel(application) {

    val riskLevelLiveData = MutableLiveData<RiskLevelInfo?>()

    init {
        AppMethodBeat.i(3401)
        AppMethodBeat.o(3401)
    }

}
