/*
 * Turns a server response stream into calls on a Callback. onNext casts each item to the result
 * wrapper. handleResponse then checks the success flag and code. handleResult runs the convert
 * function and calls onSuccess, and the failure paths go through handleError, which reports an
 * event and calls onError. The request is serialized once at construction and reused in every log
 * line. Each overridable method first checks the patch dispatch and skips its body when that
 * reports support.
 */
package com.velvatra.hermes.channel.http

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.repository.model.Callback
import com.elralix.net.bean.ResponseResult as Response
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil

import io.reactivex.subscribers.DisposableSubscriber

/**
 * IM-HttpSubscriber
 */
@SuppressLint("CheckResult")
open class ConvertHttpSubscriber<R, T, CT>(private val request: R,
                                           private val callBack: Callback<R, CT>,
                                           private val convert: (T?) -> CT?,
                                           private val tag: String?) : DisposableSubscriber<Any?>() {

    init {
        AppMethodBeat.i(38375)
    }

    private val logTag = "HttpSubscriber"
    /**
     * The request is serialized once here rather than per response. Property initializers run
     * between the two init blocks in declaration order, so this serialization falls inside their
     * paired calls.
     */
    private val requestJson: String? = JsonUtil.toJson2(request)

    init {
        AppMethodBeat.o(38375)
    }

    override fun onNext(entity: Any?) {
        AppMethodBeat.i(38371)

        // At runtime only the wrapper class is checked, because T is erased. A wrong payload type
        // therefore surfaces later, in convert or in the callback.
        handleResponse(entity as Response<T>?)

        AppMethodBeat.o(38371)
    }

    open fun handleResponse(response: Response<T>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(response), this, false, 9236, 0).isSupported) {
            return
        }

        AppMethodBeat.i(38370)

        // This text goes into the HermesException on failure and into the debug log on every
        // non-null or null response.
        val logErrorMsgJson = "$tag request=$requestJson response=${JsonUtil.toJson2(response)}"
        if (response != null) {
            // Both conditions must hold. For example, isSuccess true with any code other than
            // "8000" still goes to handleError, with the flag, the code and the log text.
            when (response.isSuccess && response.code == "8000") {
                true -> handleResult(response.result)
                false -> handleError(HermesException(response.isSuccess,response.code,logErrorMsgJson))
            }
        } else {
            handleError(Throwable("Empty Response"))
        }
        HLogUtil.logDebug(logTag, logErrorMsgJson)

        AppMethodBeat.o(38370)
    }

    open fun handleResult(t: T?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9236, 1).isSupported) {
            return
        }

        AppMethodBeat.i(38372)

        //方法内不要catch异常，异常要抛到后续流程统一处理
        val result = convert(t)
        if (result != null) {
            callBack.onSuccess(request, result)
        } else {
            // A null from convert counts as failure, so onSuccess never receives null.
            handleError(Throwable("result==null"))
        }

        AppMethodBeat.o(38372)
    }

    /**
     * Completion does nothing, so the callback hears only from onNext or onError.
     */
    override fun onComplete() {
    }

    override fun onError(t: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9236, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38373)

        handleError(t)

        AppMethodBeat.o(38373)
    }

    fun handleError(t: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 9236, 3).isSupported) {
            return
        }

        AppMethodBeat.i(38374)

        HLogUtil.reportSorakaEvent(logTag,"HM_NET_ERROR","tag=$tag","error = ${t?.message} , request = $requestJson")
        callBack.onError(request, t)

        AppMethodBeat.o(38374)
    }

}
