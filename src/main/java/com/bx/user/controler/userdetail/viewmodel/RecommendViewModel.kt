/*
 * Holds biggieLiveData, which RecommendBiggieSubscriber fills. The two init blocks bracket the
 * property initializer, so the trace pair wraps field setup in declaration order.
 */
package com.bx.user.controler.userdetail.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.RecommendBiggieModel

class RecommendViewModel(application: Application) : RxViewModel(application) {

    init {
        AppMethodBeat.i(15819)
    }

    val biggieLiveData = MutableLiveData<RecommendBiggieModel>()

    init {
        AppMethodBeat.o(15819)
    }

}
