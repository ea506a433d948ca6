/*
 * Builds the reactive request chains the H5 container uses for allowed domains, offline package
 * config, component loading and free-form GET and POST calls. Each method gets a service from
 * ApiServiceManager, adds unwrapping and thread switching, and returns the Flowable without
 * subscribing. No request is sent until the caller subscribes, so the AppMethodBeat i/o pair
 * around each body times only the building of the chain.
 */
package com.velvatra.android.h5container.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.api.bean.WhiteDomain
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import com.velvatra.android.h5container.preload.data.LocalResponse
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmSuppressWildcards

object H5Api {

    /**
     * 获取白名单域名
     */
    fun fetchWhiteDomains(): Flowable<ArrayList<WhiteDomain>> {
        AppMethodBeat.i(4931)
        // The service emits a ResponseResult wrapper, and ResponseFunc maps it to the bare payload
        // type the method returns. The thread used for delivery is then set by
        // RxSchedulers.ioToMain.
        val async = ApiServiceManager.getInstance().obtainService(H5GatewayHibixinService::class.java)
                .whiteDomains()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain<ArrayList<WhiteDomain>>())
        AppMethodBeat.o(4931)
        return async
    }

    fun loadOfflineConfig(): Flowable<LocalResponse> {
        AppMethodBeat.i(4932)
        // Unlike fetchWhiteDomains, subscribeOn and observeOn both use Schedulers.io(), so the
        // request and the subscriber's callbacks both run on an IO thread. Any UI work must be
        // moved to the main thread by the caller.
        val async = ApiServiceManager.getInstance().obtainService(H5GatewayXxqappService::class.java)
                .config()
                .map(ResponseFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

        AppMethodBeat.o(4932)
        return async
    }


    fun loadBatchComponents(batchComponentRequest: BatchComponentRequest): Flowable<List<ComponentDTO>> {
        AppMethodBeat.i(4933)
        // Same IO-only threading as loadOfflineConfig; the map yields the component list carried
        // inside the ResponseResult.
        val async = ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                .loadBatchComponents(batchComponentRequest)
                .map(ResponseFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        AppMethodBeat.o(4933)
        return async
    }

    fun loadComponent(componentRequest: ComponentRequest): Flowable<ComponentDTO> {
        AppMethodBeat.i(4937)
        // Single-component form of loadBatchComponents, with the same unwrapping and IO threading.
        val async = ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                .loadComponent(componentRequest)
                .map(ResponseFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        AppMethodBeat.o(4937)
        return async
    }

    @JvmSuppressWildcards
    fun fetchUrl(requestUrl: String?, headers: Map<String, String>?): Flowable<Any> {
        AppMethodBeat.i(4939)
        // A null headers map selects the plain GET, while any non-null map, even an empty one,
        // goes through getUrlWithHeaders. Results are raw Any values with no ResponseFunc step, so
        // the caller must interpret the body itself.
        val async = if (headers == null) {
            ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                    .getUrl(requestUrl)
                    .compose(RxSchedulers.ioToMain())
        } else {
            ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                    .getUrlWithHeaders(requestUrl, headers)
                    .compose(RxSchedulers.ioToMain())
        }
        AppMethodBeat.o(4939)
        return async
    }

    @JvmSuppressWildcards
    fun postUrl(requestUrl: String?, params: Map<String, Any>?, headers: Map<String, String>?): Flowable<Any> {
        AppMethodBeat.i(4940)
        // Same header branching as fetchUrl; params becomes the request body in both branches, and
        // the response is likewise left unwrapped.
        val async = if (headers == null) {
            ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                    .postUrlWithBody(requestUrl, params)
                    .compose(RxSchedulers.ioToMain())
        } else {
            ApiServiceManager.getInstance().obtainService(H5ApiService::class.java)
                    .postUrlWithBodyAndHeaders(requestUrl, params, headers)
                    .compose(RxSchedulers.ioToMain())
        }
        AppMethodBeat.o(4940)
        return async
    }
}
