/*
 * Supplies the paging view model with the third-party account list by fetching it from LoginApi
 * and mapping each response through ThirdPartyAccountResultConverter.
 */
package com.ixrovio.login.thirdbind

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.ThirdPartyAccountResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import io.reactivex.Flowable

class ThirdPartyAccountViewModel(application: Application) :
    BasePageResultViewModel<ThirdPartyAccountResult, ThirdPartyAccount>(application) {
    init {
        AppMethodBeat.i(31515)
        AppMethodBeat.o(31515)
    }
    /**
     * reset is not used. Every load, whether the first one or a refresh, fetches the whole list,
     * and the converter marks that page as the end.
     */
    override fun loadPage(reset: Boolean): Flowable<ThirdPartyAccountResult> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(reset),this,false,2099,0)
        if (patchResult.isSupported){
            return patchResult.result as Flowable<ThirdPartyAccountResult>
        }
        AppMethodBeat.i(31513)
        return LoginApi.getThirdPartyAccounts().map(ThirdPartyAccountResultConverter).apply {
            // The trace closes when the Flowable is built and returned, not when it emits.
            AppMethodBeat.o(31513)
        }
    }
}
