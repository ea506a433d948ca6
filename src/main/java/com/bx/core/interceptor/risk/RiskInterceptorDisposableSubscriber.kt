/*
 * Handles responses whose code is 9011 or 9012. When RiskControlManager reports a top activity for
 * the ext map, it passes ext and the message to handleRiskResult, along with a callback that
 * replays the blocked request. The replay takes the call that RiskInterceptor stored in
 * pendingCalls under the same ext, so that interceptor must have run first; if no call is stored,
 * nothing is replayed and no subscriber is notified. The clone runs inside a Flowable, its body is
 * normalized to the com.elralix ResponseResult, calls flagged again are stored back, and the
 * outcome goes to the result or net subscriber given.
 */
package com.bx.core.interceptor.risk

import com.bx.bxui.common.BXRxLoading
import com.bx.repository.net.ResponseFunc
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.exception.ApiException
import com.elralix.net.interceptor.InterceptorDisposableSubscriber
import com.elralix.net.lift.NetSubscriber
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.retrofit.modify.BodyModifyInterceptorManager
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.Call
import retrofit2.Response

/**
 * 调用风控管理器处理方法
 */
class RiskInterceptorDisposableSubscriber : InterceptorDisposableSubscriber {

    /**
     * Returns true only after the code matched, a top activity exists and handleRiskResult
     * returned without throwing; every other path, including an exception, returns false. Each
     * exit pairs AppMethodBeat.i with the matching o call.
     */
    override fun <T : Any?> onInterceptor(c: ResponseResult<T>?, d: DisposableSubscriber<ResponseResult<T>>?): Boolean {
        AppMethodBeat.i(17118);
        try {
            if ("9011" == c?.code || "9012" == c?.code) {
                if (!RiskControlManager.hasTopActivity(c?.ext ?: null)) {
                    AppMethodBeat.o(17118)
                    return false //没有页面，就不处理风控
                }
                // c is non-null here because the code comparison succeeded; d becomes the result
                // subscriber of the replay.
                RiskControlManager.handleRiskResult(c?.ext,c!!.msg){
                    executeReCall(c.ext,d)
                }
            } else {
                AppMethodBeat.o(17118)
                return false
            }
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            AppMethodBeat.o(17118)
            return false
        }
        AppMethodBeat.o(17118)
        return true
    }

    /**
     * Makes the same decision as the overload above, for callers that pass code, message and ext
     * separately; here d is handed over as the net subscriber.
     */
    override fun <T : Any?> onInterceptor(resultCode: String?, data: Any?, resultMessage: String?, c: Map<String, String>?, d: DisposableSubscriber<T>?): Boolean {
        AppMethodBeat.i(17117);
        try {
            if ("9011" == resultCode || "9012" == resultCode) {
                if (!RiskControlManager.hasTopActivity(c)) {
                    AppMethodBeat.o(17117)
                    return false //没有页面，就不处理风控
                }
                RiskControlManager.handleRiskResult(c, resultMessage){
                    executeReCall(c,null,d)
                }
            } else {
                AppMethodBeat.o(17117)
                return false
            }
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            AppMethodBeat.o(17117)
            return false
        }
        AppMethodBeat.o(17117);
        return true
    }

    /**
     * 重新执行被风控拦截的接口请求
     */
    fun <T> executeReCall(ext: Map<String, String>?,
                          resultSubscriber: DisposableSubscriber<ResponseResult<T>>?=null,
                          netSubscriber: DisposableSubscriber<T>?=null){
        AppMethodBeat.i(17120)
        // The call is taken out before the replay, so a second trigger with the same ext finds
        // nothing unless saveCall puts a call back.
        val call = RiskControlManager.pendingCalls.remove(ext)
        if (call != null) {
            // The riskTraceId from ext is given to BodyModifyInterceptorManager for this call's
            // encoded path before the clone is executed.
            BodyModifyInterceptorManager.nextRequestModify(call.request().url().encodedPath(), "riskTraceId", ext?.get("riskTraceId")
                    ?: "")
            // A clone is executed because a Retrofit Call runs only once and the stored object may
            // already have been used; execute() runs synchronously inside map.
            Flowable.just(call.clone())
                    .map(object : Function<Call<*>, ResponseResult<T>?> {
                        override fun apply(t: Call<*>): ResponseResult<T>? {
                            AppMethodBeat.i(17098);
                            val executeCall = executeCall(t)
                            AppMethodBeat.o(17098)
                            return executeCall
                        }

                        // Normalizes both wrapper types to the com.elralix ResponseResult. For any
                        // other body the result stays null, which RxJava 2 rejects from map, so
                        // the subscribers receive onError.
                        @Throws(Exception::class)
                        fun executeCall(call: Call<*>): ResponseResult<T>? {
                            AppMethodBeat.i(17099)
                            var result: ResponseResult<T>? = null
                            val response: Response<*>?
                            response = call.execute()
                            val body: Any? = response?.body()
                            if (body is com.bx.repository.net.ResponseResult<*>) {
                                val result0 = body as com.bx.repository.net.ResponseResult<T>
                                // If the replayed response is flagged again, the call is stored
                                // under its new ext so a later risk round can replay it.
                                saveCall(result0.code, result0.ext, call)
                                // Converted to the com.elralix wrapper that the subscribers expect.
                                result = ResponseResult.create<T>(result0.code, result0.code, result0.msg, result0.data, result0.ext)
                            } else if (body is ResponseResult<*>) {
                                result = body as ResponseResult<T>
                                saveCall(result.getCode(), result.getExt(), call)
                            }
                            AppMethodBeat.o(17099)

                            return result
                        }
                    })
                    .compose(RxSchedulers.flowableTransformer())
                    .compose(BXRxLoading.loadingTransformer(AppLifecycleManager.getInstance().getCurrentActivity()))
                    .subscribe(object : DisposableSubscriber<ResponseResult<T>>() {
                        override fun onComplete() {
                            AppMethodBeat.i(17102);
                            resultSubscriber?.onComplete()
                            netSubscriber?.onComplete()
                            AppMethodBeat.o(17102)
                        }

                        override fun onError(t: Throwable) {
                            AppMethodBeat.i(17104);
                            resultSubscriber?.onError(t)
                            netSubscriber?.onError(t)
                            AppMethodBeat.o(17104)
                        }

                        // A ResultSubscriber receives the wrapper as is; a NetSubscriber receives
                        // only the data, extracted by ResponseFunc after converting back to the
                        // com.bx.repository wrapper. If neither subscriber applies, the result is
                        // null, or extraction fails, the error goes to onError of both
                        // subscribers.
                        override fun onNext(result: ResponseResult<T>?) {
                            AppMethodBeat.i(17106);
                            try {
                                if (resultSubscriber is ResultSubscriber<*>) {
                                    resultSubscriber.onNext(result)
                                } else if (netSubscriber is NetSubscriber<*>) {
                                    if (result == null) {
                                        throw com.bx.repository.net.ApiException("-4002", "请求异常，请稍后再试")
                                    }
                                    netSubscriber.onNext(ResponseFunc<T>().extractData(com.bx.repository.net.ResponseResult.create<T>(result) as com.bx.repository.net.ResponseResult<T>))
                                } else {
                                    throw ApiException("-4002", "请求异常，请稍后再试")
                                }
                            } catch (throwable: Throwable) {
                                resultSubscriber?.onError(throwable)
                                netSubscriber?.onError(throwable)
                            }
                            AppMethodBeat.o(17106)

                        }
                    })
        }
        AppMethodBeat.o(17120)
    }

    /**
     * Stores the call only for codes 9011 and 9012, keyed by ext; other codes are ignored.
     */
    fun saveCall(code: String?, ext: Map<String, String>?, call: Call<*>?) {
        AppMethodBeat.i(17119);
        if ("9011" == code || "9012" == code) {
            RiskControlManager.pendingCalls.put(ext, call)
        }
        AppMethodBeat.o(17119)
    }
}
