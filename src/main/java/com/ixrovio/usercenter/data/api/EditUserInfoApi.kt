/*
 * Wraps the EditUserInfoService endpoints so callers receive ready-to-subscribe Flowables. Each
 * method first checks PatchDispatcher and returns its result if supported. Otherwise it gets the
 * service from ApiServiceManager, packs its arguments into a request body with
 * RequestParam.paramBuilder, and composes RxSchedulers.ioToMain onto the returned stream. The
 * AppMethodBeat.o inside each apply runs as soon as the Flowable is built, not when the request
 * finishes, because a Retrofit Flowable only starts the call on subscribe.
 */
package com.ixrovio.usercenter.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.Flowable

object EditUserInfoApi {

    /**
     * content and scene are sent under the keys "content" and "scene", and scene is passed through
     * as given with no range check.
     */
    fun updateProfile(scene: Int, content: String): Flowable<ResponseResult<Any>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(scene, content), this, false, 825, 0)
        if (result.isSupported) return result.result as Flowable<ResponseResult<Any>>
        AppMethodBeat.i(49990)
        return ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java).run {
            updateProfile(RequestParam.paramBuilder()
                    .putParam("content", content)
                    .putParam("scene", scene)
                    .build().requestBody).compose(RxSchedulers.ioToMain())
        }.apply {
            AppMethodBeat.o(49990)
        }
    }

    /**
     * The body carries only the "url" key, and the url is not validated here.
     */
    fun addVideo(url: String): Flowable<ResponseResult<Any>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 825, 1)
        if (result.isSupported) return result.result as Flowable<ResponseResult<Any>>
        AppMethodBeat.i(49991)
        return ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java).run {
            addVideo(RequestParam.paramBuilder()
                    .putParam("url", url)
                    .build().requestBody).compose(RxSchedulers.ioToMain())
        }.apply {
            AppMethodBeat.o(49991)
        }
    }


    /**
     * id is sent as a Long under "id", together with "url" and "scene", in one request body.
     */
    fun updatePortrayal(scene: Int,url: String,id:Long): Flowable<ResponseResult<Any>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(scene, url, id), this, false, 825, 4)
        if (result.isSupported) return result.result as Flowable<ResponseResult<Any>>
        AppMethodBeat.i(49995)
        return ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java).run {
            updatePortrayal(RequestParam.paramBuilder()
                    .putParam("url", url)
                    .putParam("scene",scene)
                    .putParam("id", id)
                    .build().requestBody).compose(RxSchedulers.ioToMain())
        }.apply {
            AppMethodBeat.o(49995)
        }
    }


    /**
     * No body is built here, because the endpoint is a parameterless GET; the scheduler
     * composition is the same as for the POSTs.
     */
    fun getBasicInfo(): Flowable<ResponseResult<UserBasicInfoResponse>> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 825, 5)
        if (result.isSupported) return result.result as Flowable<ResponseResult<UserBasicInfoResponse>>
        AppMethodBeat.i(49997)
        return ApiServiceManager.getInstance().obtainService(EditUserInfoService::class.java).run {
            getBasicInfo().compose(RxSchedulers.ioToMain())
        }.apply {
            AppMethodBeat.o(49997)
        }
    }


}
