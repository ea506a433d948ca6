/*
 * Exposes the Doric bridge module "mapi", so script code can send GET and POST requests through
 * the app's shared API service layer. Each call picks a service by the numeric host field and
 * builds the path or body from the script's params. It then subscribes a NetSubscriber whose
 * callbacks settle the DoricPromise. A response body is parsed into a JSON object and resolved,
 * while a failure is mapped to a rejection object that carries a message. Every subscriber is
 * tracked in one CompositeDisposable, and onTearDown disposes it, cutting off requests still in
 * flight when the Doric context goes away.
 */
package com.velvatra.briralio.common;

import android.content.Context;
import android.net.ParseException;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.google.gson.JsonParseException;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.params.RequestParam;
import com.velvatra.briralio.common.service.BriralioBXMApiService;
import com.velvatra.briralio.common.service.BriralioConfigGateWayApiService;
import com.velvatra.briralio.common.service.BriralioConfigMApiService;
import com.velvatra.briralio.common.service.BriralioGateWayApiService;
import com.velvatra.briralio.common.service.BriralioHUGGateWayApiService;
import com.velvatra.briralio.common.service.BriralioMVPApiService;
import com.velvatra.briralio.common.service.BriralioMVPGateWayApiService;
import com.velvatra.briralio.common.service.BriralioXXQGateWayApiService;
import com.velvatra.briralio.common.service.BriralioXXQMApiService;
import com.velvatra.briralio.common.service.BriralioYRMApiService;
import com.velvatra.briralio.common.service.BriralioYuerGateWayApiService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.base.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 用于支持doric网络请求接口
 */
@DoricPlugin(name = "mapi")
public class BriralioMApiPlugin extends DoricJavaPlugin {
    /**
     * Holds the subscriber of every request started by get and post. Disposing it in onTearDown
     * keeps their callbacks from reaching the promises of a torn-down context.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Base URL for host type -1. It is read once from the manifest meta-data MAPI_HOST_RELEASE,
     * with a built-in fallback when that key is absent.
     */
    private String mApiHostRelease;
    /**
     * Base URL for host type -2, read the same way from GATEWAY_HOST_RELEASE.
     */
    private String mGatewayHostRelease;

    public BriralioMApiPlugin(DoricContext briralioContext) {
        super(briralioContext);
        AppMethodBeat.i(32256);
        mCompositeDisposable = new CompositeDisposable();
        // Both hosts are read only here and never reassigned, so they stay fixed for the plugin's
        // lifetime.
        Context context = EnvironmentService.getInstance().getContext();
        mApiHostRelease = PackageUtils.getMetaString(context, "MAPI_HOST_RELEASE", "https://api.service.example");
        mGatewayHostRelease = PackageUtils.getMetaString(context, "GATEWAY_HOST_RELEASE", "https://gateway.service.example");
        AppMethodBeat.o(32256);
    }

    /**
     * 错误处理
     */
    private void onResponseError(DoricPromise promise, Throwable throwable) {
        AppMethodBeat.i(32265);
        // Walks the cause chain so that t1 ends on the innermost exception that still has a cause,
        // which is the direct wrapper of the root cause; an exception with no cause stays as t1.
        // For A caused by B caused by C, t1 becomes B. For a RuntimeException wrapping a
        // SocketTimeoutException, t1 is the RuntimeException, which falls to the generic message.
        Throwable t1 = throwable;
        while (throwable.getCause() != null) {
            t1 = throwable;
            throwable = throwable.getCause();
        }
        JSONBuilder builder = new JSONBuilder();
        // An ApiException whose code still counts as success is resolved with no value, as if the
        // body were empty. Any other code is rejected with the code, the message and the
        // exception's result payload.
        if (t1 instanceof ApiException) {
            ApiException mApiException = (ApiException) t1;
            String code = mApiException.getCode();
            if (ResponseResult.isSuccess(code)) {
                onResponseSuccess(promise, null);
            } else {
                builder.put("code", code);
                builder.put("message", t1.getMessage());
                builder.put("result", mApiException.getResult());
                promise.reject(new JavaValue(builder.toJSONObject()));
            }
        } else if (t1 instanceof JsonParseException
                || t1 instanceof JSONException
                || t1 instanceof ParseException) {
            // Parse failures from Gson, org.json or android.net all map to the same data-parse
            // message, with no code.
            builder.put("message", "数据解析出错啦，请稍后再试");
            promise.reject(new JavaValue(builder.toJSONObject()));
        } else if (t1 instanceof UnknownHostException) {
            builder.put("message", "服务器连接失败");
            promise.reject(new JavaValue(builder.toJSONObject()));
        } else if (t1 instanceof SocketTimeoutException) {
            builder.put("message", "网络连接超时,请重试");
            promise.reject(new JavaValue(builder.toJSONObject()));
        } else if (t1 instanceof ConnectException) {
            // A refused connection is reported as a server failure when the device has a network,
            // and as a disconnected network otherwise.
            if (NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
                builder.put("message", "服务器连接失败");
            } else {
                builder.put("message", "网络已断开，请检查网络连接");
            }
            promise.reject(new JavaValue(builder.toJSONObject()));
        } else {
            // Any throwable not matched above gets the localized generic server-error string.
            builder.put("message", LuxResourcesKt.getString(R.string.doriccommon_server_error_try_again));
            promise.reject(new JavaValue(builder.toJSONObject()));
        }
        AppMethodBeat.o(32265);
    }

    /**
     * 返回值处理
     */
    private void onResponseSuccess(DoricPromise promise, ResponseBody responseBody) {
        AppMethodBeat.i(32263);
        // A null body, as passed from onResponseError for a success-coded ApiException, resolves
        // the promise with no value.
        if (responseBody == null) {
            promise.resolve();
        } else {
            try {
                // string() consumes the body, so it is read exactly once here. The text must be a
                // JSON object. A JSON array, invalid text or a read failure lands in the catch and
                // is rejected with only the exception message.
                String json = responseBody.string();
                promise.resolve(new JavaValue(new JSONObject(json)));
            } catch (Exception e) {
                JSONBuilder builder = new JSONBuilder();
                builder.put("message", e.getMessage());
                promise.reject(new JavaValue(builder.toJSONObject()));
            }
        }
        AppMethodBeat.o(32263);
    }


    /**
     * Sends a GET. The path is required, and host picks the service. When params is an object,
     * each entry is appended as a query parameter, and each value must be a string because it is
     * read with asString. For path /a with params {b: "1"}, the request path becomes /a?b=1.
     */
    @DoricMethod
    public void get(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(32258);
        String path = params.getProperty("path").asString().value();
        JSValue paramsValue = params.getProperty("params");
        if (paramsValue.isObject()) {
            Uri.Builder builder = Uri.parse(path).buildUpon();
            for (String key : paramsValue.asObject().propertySet()) {
                builder.appendQueryParameter(key, paramsValue.asObject().getProperty(key).asString().value());
            }
            path = builder.build().toString();
        }
        // Host types -1 and -2 bind the config services to the hosts read in the constructor.
        // Types 0 to 8 each use a service obtained without an explicit host.
        int hostType = params.getProperty("host").asNumber().toInt();
        Flowable<ResponseBody> flowable = null;
        if (hostType == -1) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioConfigMApiService.class, mApiHostRelease)
                    .get(path);
        } else if (hostType == -2) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioConfigGateWayApiService.class, mGatewayHostRelease)
                    .get(path);
        } else if (hostType == 0) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioBXMApiService.class)
                    .get(path);
        } else if (hostType == 1) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioYRMApiService.class)
                    .get(path);
        } else if (hostType == 2) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioXXQMApiService.class)
                    .get(path);
        } else if (hostType == 3) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioGateWayApiService.class)
                    .get(path);
        } else if (hostType == 4) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioXXQGateWayApiService.class)
                    .get(path);
        } else if (hostType == 5) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioHUGGateWayApiService.class)
                    .get(path);
        } else if (hostType == 6) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioYuerGateWayApiService.class)
                    .get(path);
        } else if (hostType == 7) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioMVPApiService.class)
                    .get(path);
        } else if (hostType == 8) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioMVPGateWayApiService.class)
                    .get(path);
        }
        // Both callbacks call the NetSubscriber base first and then settle the promise through the
        // shared handlers, so GET and POST report results the same way.
        NetSubscriber<ResponseBody> subscriber = new NetSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(32242);
                super.onError(t);
                onResponseError(promise, t);
                AppMethodBeat.o(32242);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                AppMethodBeat.i(32240);
                super.onSuccess(responseBody);
                onResponseSuccess(promise, responseBody);
                AppMethodBeat.o(32240);
            }
        };
        // Subscribing starts the request. The subscriber is then added to the composite so
        // onTearDown can cancel it; the cast requires the NetSubscriber to be a Disposable.
        flowable.subscribe(subscriber);
        mCompositeDisposable.add((Disposable) subscriber);
        AppMethodBeat.o(32258);
    }

    @Override
    public void onTearDown() {
        AppMethodBeat.i(32266);
        super.onTearDown();
        // Disposing after super.onTearDown cancels every tracked request. An RxJava composite that
        // is already disposed also disposes anything added to it later, so a request started after
        // teardown is cancelled at once.
        mCompositeDisposable.dispose();
        AppMethodBeat.o(32266);
    }

    /**
     * Sends a POST whose body RequestParam builds from params. An object contributes only its
     * string and array values; numbers, booleans and nested objects are dropped. A string is
     * parsed with fastjson as a JSON object, and all its entries are added. For any other params
     * type, nothing is added.
     */
    @DoricMethod
    public void post(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(32262);
        String path = params.getProperty("path").asString().value();
        JSValue paramsValue = params.getProperty("params");
        RequestParam.Builder builder = RequestParam.paramBuilder();
        if (paramsValue.isObject()) {
            for (String key : paramsValue.asObject().propertySet()) {
                if (paramsValue.asObject().getProperty(key).isString()) {
                    builder.putParam(key, paramsValue.asObject().getProperty(key).asString().value());
                } else if (paramsValue.asObject().getProperty(key).isArray()) {
                    builder.putParam(key, paramsValue.asObject().getProperty(key).asArray().toJavaObject());
                }
            }
        } else if (paramsValue.isString()) {
            Map params_map = JSON.toJavaObject(JSON.parseObject(paramsValue.toString()), Map.class);
            builder.putParam(params_map);
        }
        RequestBody body = builder.build().getRequestBody();
        // Host types map to the same services as in get, here calling post with the path and the
        // body.
        int hostType = params.getProperty("host").asNumber().toInt();
        Flowable<ResponseBody> flowable = null;
        if (hostType == -1) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioConfigMApiService.class, mApiHostRelease)
                    .post(path, body);
        } else if (hostType == -2) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioConfigGateWayApiService.class, mGatewayHostRelease)
                    .post(path, body);
        } else if (hostType == 0) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioBXMApiService.class)
                    .post(path, body);
        } else if (hostType == 1) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioYRMApiService.class)
                    .post(path, body);
        } else if (hostType == 2) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioXXQMApiService.class)
                    .post(path, body);
        } else if (hostType == 3) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioGateWayApiService.class)
                    .post(path, body);
        } else if (hostType == 4) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioXXQGateWayApiService.class)
                    .post(path, body);
        } else if (hostType == 5) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioHUGGateWayApiService.class)
                    .post(path, body);
        } else if (hostType == 6) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioYuerGateWayApiService.class)
                    .post(path, body);
        } else if (hostType == 7) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioMVPApiService.class)
                    .post(path, body);
        } else if (hostType == 8) {
            flowable = ApiServiceManager.getInstance().obtainService(BriralioMVPGateWayApiService.class)
                    .post(path, body);
        }
        NetSubscriber<ResponseBody> subscriber = new NetSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(32248);
                super.onError(t);
                onResponseError(promise, t);
                AppMethodBeat.o(32248);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                AppMethodBeat.i(32246);
                super.onSuccess(responseBody);
                onResponseSuccess(promise, responseBody);
                AppMethodBeat.o(32246);
            }
        };
        flowable.subscribe(subscriber);
        mCompositeDisposable.add((Disposable) subscriber);
        AppMethodBeat.o(32262);
    }
}
