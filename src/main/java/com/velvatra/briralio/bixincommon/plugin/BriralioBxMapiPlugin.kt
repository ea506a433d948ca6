/*
 * Exposes GET and POST calls to Doric script as the bxMapi plugin, routing each request by a
 * numeric host to one of two API services obtained from ApiServiceManager. Both methods read path,
 * params and host from the script's argument, build either a query string or a request body,
 * subscribe a ResultSubscriber and settle the script's promise from its callbacks. Success always
 * goes through resolveWithMap, which wraps the result map with code "8000"; failures reject with
 * the server's code and message, or with code "-1" on a transport error. Every subscriber is kept
 * in one CompositeDisposable that is disposed when the plugin is torn down.
 */
package com.velvatra.briralio.bixincommon.plugin

import android.net.Uri

import com.alibaba.fastjson.JSON
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.github.pengfeizhou.jscore.JavaValue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.params.RequestParam
import com.velvatra.briralio.bixincommon.net.BriralioBXMApiService
import com.velvatra.briralio.bixincommon.net.BriralioGateWayApiService

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import okhttp3.RequestBody

import org.json.JSONObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "bxMapi")
class BriralioBxMapiPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {
    /**
     * Collects the subscriber of each request so that onTearDown can cancel any that are still
     * pending.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Rejects with an object of the form {code, msg}, so script code can read both fields from the
     * rejection value.
     */
    private fun rejectWithCode(promise: DoricPromise, code: String?, msg: String?) {
        promise.reject(JavaValue(JSONBuilder().put("code", code).put("msg", msg).toJSONObject()))
    }

    /**
     * Builds the URL from path plus params as query parameters; for example, path "/user/info"
     * with params {uid: "12"} becomes "/user/info?uid=12". Each param value is read as a string.
     */
    @DoricMethod
    fun get(jsObject: JSObject, promise: DoricPromise) {
        var urlPath = jsObject.getProperty("path")?.asString()?.value()
        val params: JSValue = jsObject.getProperty("params")
        if (params.isObject) {
            val uriBuilder: Uri.Builder = Uri.parse(urlPath).buildUpon()
            params.asObject().propertySet().forEach { key: String ->
                uriBuilder.appendQueryParameter(key, params.asObject().getProperty(key).asString().value())
            }
            // The path is replaced only when params is an object; otherwise the bare path is
            // requested.
            urlPath = uriBuilder.build().toString()
        }
        // host 0 uses BriralioBXMApiService and 1 uses BriralioGateWayApiService; any other value sends
        // no request and leaves the promise unsettled.
        val host = jsObject.getProperty("host").asNumber().toInt()
        val flowable: Flowable<ResponseResult<LinkedTreeMap<String?, Any?>?>>? = when (host) {
            0 -> ApiServiceManager.getInstance().obtainService(BriralioBXMApiService::class.java).get(urlPath)
            1 -> ApiServiceManager.getInstance().obtainService(BriralioGateWayApiService::class.java).get(urlPath)
            else -> null
        }
        if (flowable !== null) {
            val observer: ResultSubscriber<LinkedTreeMap<String?, Any?>?> =
                    object : ResultSubscriber<LinkedTreeMap<String?, Any?>?>() {
                        // A transport error carries no server code, so the promise is rejected
                        // with code "-1" and a fixed message.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            rejectWithCode(promise, "-1", "网络请求失败, 请稍后重试...")
                        }

                        // A failure reported by the server passes the server's own code and
                        // message through to script.
                        override fun onFailure(code: String?, msg: String?) {
                            super.onFailure(code, msg)
                            rejectWithCode(promise, code, msg)
                        }

                        override fun onSuccesses(model: LinkedTreeMap<String?, Any?>?) {
                            super.onSuccesses(model)
                            resolveWithMap(promise, model)
                        }

                    }
            // The subscriber is added after subscribing, so disposing the set later cancels this
            // request and its callbacks.
            flowable.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * Sends params as a request body built by RequestParam. From an object, only string and array
     * properties are copied, so numbers, booleans and nested objects are left out.
     */
    @DoricMethod
    fun post(jsObject: JSObject, promise: DoricPromise) {
        var urlPath = jsObject.getProperty("path")?.asString()?.value()
        val params: JSValue = jsObject.getProperty("params")
        val builder = RequestParam.paramBuilder()
        if (params.isObject) {
            params.asObject().propertySet().forEach { key: String ->
                if (params.asObject().getProperty(key).isString)
                    builder.putParam(key, params.asObject().getProperty(key).asString().value())
                else if (params.asObject().getProperty(key).isArray)
                    builder.putParam(key, params.asObject().getProperty(key).asArray().toJavaObject())
            }
        }else if(params.isString){
            // A string params is parsed as a JSON object, and all of its entries are put in at
            // once; for example, '{"id":"7"}' adds id = "7".
            builder.putParam(JSON.toJavaObject(JSON.parseObject(params.toString()), Map::class.java) as MutableMap<String, Any?>?)
        }
        val param = builder.build()
        val requestBody: RequestBody = param.requestBody
        // Routing by host works the same as in get: 0 and 1 pick a service, and any other value
        // sends nothing.
        val host = jsObject.getProperty("host").asNumber().toInt()
        val flowable: Flowable<ResponseResult<LinkedTreeMap<String?, Any?>?>>? = when (host) {
            0 -> ApiServiceManager.getInstance().obtainService(BriralioBXMApiService::class.java).post(urlPath, requestBody)
            1 -> ApiServiceManager.getInstance().obtainService(BriralioGateWayApiService::class.java).post(urlPath, requestBody)
            else -> null
        }
        if (flowable !== null) {
            val observer: ResultSubscriber<LinkedTreeMap<String?, Any?>?> =
                    object : ResultSubscriber<LinkedTreeMap<String?, Any?>?>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            rejectWithCode(promise, "-1", "网络请求失败, 请稍后重试...")
                        }

                        override fun onFailure(code: String?, msg: String?) {
                            super.onFailure(code, msg)
                            rejectWithCode(promise, code, msg)
                        }

                        override fun onSuccesses(model: LinkedTreeMap<String?, Any?>?) {
                            super.onSuccesses(model)
                            resolveWithMap(promise, model)
                        }

                    }
            flowable.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * Re-wraps the result map as {"code": "8000", "result": map} through Gson and hands it to
     * script as an org.json object. For example, {name=x} resolves with
     * {"code":"8000","result":{"name":"x"}}.
     */
    private fun resolveWithMap(promise: DoricPromise, map: LinkedTreeMap<String?, Any?>?) {
        val rootObject = JsonObject()
        val data = Gson().toJsonTree(map).asJsonObject
        rootObject.addProperty("code", "8000")
        rootObject.add("result", data)
        promise.resolve(JavaValue(JSONObject(Gson().toJson(rootObject))))
    }

    /**
     * Disposes the subscriber of every pending request, so no callback settles a promise after
     * teardown.
     */
    override fun onTearDown() {
        super.onTearDown()
        disposables.dispose()
    }
}
