/*
 * Builds the request for the white-domain list. It gets the H5 gateway service from the shared
 * ApiServiceManager, maps each response through ResponseFunc, and applies RxSchedulers.ioToMain()
 * before returning the Flowable to the caller.
 */
package com.velvatra.android.h5container.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.api.H5GatewayHibixinService
import com.velvatra.android.h5container.api.bean.WhiteDomain
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Flowable

import java.util.ArrayList

object DomainApi {

    /**
     * The dispatcher hands back an untyped result, so casting it to the generic Flowable type is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchWhiteDomains(): Flowable<ArrayList<WhiteDomain>> {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7566, 0)
        if (result.isSupported) {
            return result.result as Flowable<ArrayList<WhiteDomain>>
        }
        AppMethodBeat.i(21382)
        val flowable: Flowable<ArrayList<WhiteDomain>> = ApiServiceManager.getInstance()
            .obtainService(H5GatewayHibixinService::class.java)
            .whiteDomains()
            .map(ResponseFunc())
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(21382)
        return flowable
    }
}
