/*
 * Performs HTTP requests for Doric script through OkHttp and reports the outcome through a Doric
 * promise. request reads url, method, headers, data and timeout from the JS object, rewrites the
 * host for test or UAT environments, builds a request carrying a WebView's User-Agent, and
 * enqueues it. Any response resolves as an object with status, headers and the body as a string.
 * Transport failures, body read failures and exceptions while building the request reject with the
 * exception message. The client and the cached user agent are instance fields shared by all calls
 * on this plugin.
 */
package com.velvatra.briralio.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.debugservice.DebugService;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "hybridRequest")
public class BriralioHybridRequestPlugin extends DoricJavaPlugin {

    /**
     * Limited to HTTP/1.1 and replaced whenever a request asks for a different connect timeout, so
     * that timeout stays in force for later requests that give none.
     */
    private OkHttpClient okHttpClient;
    /**
     * Cached WebView user agent, filled on the first request by ensureGetHybridUA.
     */
    private String hybridUA;

    public BriralioHybridRequestPlugin(DoricContext briralioContext) {
        super(briralioContext);
        AppMethodBeat.i(32216);
        okHttpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
        hybridUA = null;
        AppMethodBeat.o(32216);
    }

    @DoricMethod
    public void request(JSObject requestObj, final DoricPromise promise) {
        AppMethodBeat.i(32221);
        try {
            String url = requestObj.getProperty("url").asString().value();
            if (DebugService.getInstance().isTestEnv()) {
                // Plain substring replace of every occurrence, so a URL whose host follows the
                // scheme's slashes as h5.app.example ends up with host test-h5.app.example, and
                // uat-h5.app.example in the UAT branch.
                url = url.replace("/h5.app.example", "/test-h5.app.example");
            } else if (DebugService.getInstance().isUatEnv()) {
                url = url.replace("/h5.app.example", "/uat-h5.app.example");
            }
            // Upper-cased so a lowercase method from JS matches OkHttp's method checks below.
            String method = requestObj.getProperty("method").asString().value().toUpperCase();
            JSValue headers = requestObj.getProperty("headers");
            JSValue data = requestObj.getProperty("data");
            JSValue timeout = requestObj.getProperty("timeout");

            Headers.Builder headerBuilder = new Headers.Builder();
            // A non-object headers value is ignored; Headers.Builder.add throws on illegal
            // characters in a name or value, which the outer catch turns into a rejection.
            if (headers.isObject()) {
                JSObject objHeaders = headers.asObject();
                for (String key : objHeaders.propertySet()) {
                    headerBuilder.add(key, objHeaders.getProperty(key).asString().value());
                }
            }
            Headers okHeaders = headerBuilder.build();
            // OkHttp's Headers.get ignores case, so content-type also counts; without it the body
            // is sent as UTF-8 JSON.
            String contentType = okHeaders.get("Content-Type");
            MediaType mediaType;
            if (TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse("application/json; charset=utf-8");
            } else {
                mediaType = MediaType.parse(contentType);
            }
            RequestBody requestBody = null;
            // Every method except GET and HEAD gets a body; data that is not a string gives an
            // empty body.
            if (HttpMethod.permitsRequestBody(method)) {
                requestBody = RequestBody.create(mediaType, data.isString() ? data.asString().value() : "");
            }

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .headers(okHeaders);

            // GET skips this step and keeps the builder's default method, GET.
            if (HttpMethod.permitsRequestBody(method) || "HEAD".equals(method)) {
                // HEAD arrives here with a null body, which OkHttp accepts for that method.
                builder = builder.method(method, requestBody);
            }

            // Only the connect timeout changes. Example: timeout 5000 against OkHttp's default
            // 10000 ms builds a new client with a 5000 ms connect timeout, and a later request
            // with 5000 reuses it unchanged.
            if (timeout.isNumber() && okHttpClient.connectTimeoutMillis() != timeout.asNumber().toLong()) {
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(timeout.asNumber().toLong(), TimeUnit.MILLISECONDS)
                        .build();
            }
            // Any User-Agent from the JS headers is replaced by the WebView's; on the first
            // request ensureGetHybridUA blocks this thread until the UI thread returns the value.
            okHttpClient.newCall(builder.removeHeader("User-Agent").addHeader("User-Agent", ensureGetHybridUA()).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            AppMethodBeat.i(32212);
                            // getLocalizedMessage can be null, so the rejection value may carry no
                            // message.
                            promise.reject(new JavaValue(e.getLocalizedMessage()));
                            AppMethodBeat.o(32212);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            AppMethodBeat.i(32213);
                            JSONBuilder resHeaderBuilder = new JSONBuilder();
                            // Headers.get returns the last value of a name, so a header sent
                            // several times keeps only its last value.
                            for (String key : response.headers().names()) {
                                resHeaderBuilder.put(key, response.headers().get(key));
                            }

                            JSONBuilder resObjBuilder = new JSONBuilder();
                            // Every status resolves, 4xx and 5xx included; the script must check
                            // status itself.
                            resObjBuilder.put("status", response.code());
                            resObjBuilder.put("headers", resHeaderBuilder.toJSONObject());
                            String resBody;
                            try {
                                // string() reads the whole body into memory and closes it.
                                resBody = response.body() == null ? "" : response.body().string();
                            } catch (IOException e) {
                                promise.reject(new JavaValue(e.getLocalizedMessage()));
                                AppMethodBeat.o(32213);
                                return;
                            }
                            resObjBuilder.put("data", resBody);
                            promise.resolve(new JavaValue(resObjBuilder.toJSONObject()));
                            AppMethodBeat.o(32213);
                        }
                    });
        } catch (Exception e) {
            // Reached for build-time errors such as a URL OkHttp cannot parse or an illegal
            // header, so the script gets a rejection instead of an exception.
            e.printStackTrace();
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(32221);
    }

    private String ensureGetHybridUA() {
        AppMethodBeat.i(32218);
        // An empty cached value counts as missing and is fetched again.
        if (TextUtils.isEmpty(hybridUA)) {
            AsyncResult<String> asyncResult = new AsyncResult<>();
            // A WebView must be created on the UI thread, so creation is posted there and
            // synchronous().get() waits for the user agent string.
            hybridUA = (String) getBriralioContext().getDriver().asyncCall(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    AppMethodBeat.i(32207);
                    String ua = new H5WebView(getBriralioContext().getContext()).getSettings().getUserAgentString();
                    AppMethodBeat.o(32207);
                    return ua;
                }
            }, ThreadMode.UI).synchronous().get();
        }
        String userAgent = hybridUA;
        AppMethodBeat.o(32218);
        return userAgent;
    }
}
