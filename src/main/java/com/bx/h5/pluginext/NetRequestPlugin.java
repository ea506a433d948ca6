/*
 * Lets page script make an HTTP GET or POST through the native network layer and get the response
 * back as the bridge reply. onPrepare registers the single issueNativeRequest action. handleEvent
 * reads url, method and params from the event, calls fetchUrl when method is exactly "get" and
 * postUrl in every other case, then subscribes to the stream that call returns. Each subscriber
 * replies to the event and context captured in handleEvent: the emitted object on success and null
 * on error. It replies only while the hosting activity exists and is not finishing.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.api.H5Api;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

public class NetRequestPlugin extends H5SimplePlugin {
    /**
     * All eight static accessors return the same inherited h5Context. The anonymous subscribers
     * below reach the activity only through them, so changing what one returns changes only that
     * callback's liveness check.
     */
    public static H5Context getGetSuccessContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getGetSuccessActivityContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getGetErrorContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getGetErrorActivityContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getPostSuccessContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getPostSuccessActivityContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getPostErrorContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    public static H5Context getPostErrorActivityContext(NetRequestPlugin plugin) {
        return plugin.h5Context;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // AppMethodBeat.i and AppMethodBeat.o are paired with the same argument. Every return path
        // in this class calls o before leaving, so any new early return must do the same.
        AppMethodBeat.i(5436);
        filter.addEvent("issueNativeRequest");
        AppMethodBeat.o(5436);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        AppMethodBeat.i(5438);
        String action = event.getAction();
        if (TextUtils.equals(action, "issueNativeRequest")) {
            JSONObject params = event.getParams();
            // A missing params object ends handling and sends no bridge result at all.
            if (params == null) {
                AppMethodBeat.o(5438);
                return;
            }
            final String url = params.getString("url");
            String method = params.getString("method");
            String paramsInfo = params.getString("params");
            // A null or empty url also returns without a reply. method and params are read before
            // this check and go unused when it fails.
            if (TextUtils.isEmpty(url)) {
                AppMethodBeat.o(5438);
                return;
            }

            // The comparison is case-sensitive. A method of "get" leads to fetchUrl(url, null),
            // while "GET", "Get", a missing method or any other value takes the POST branch.
            if (TextUtils.equals(method, "get")) {
                // The GET branch ignores the params string, so any query must already be part of
                // url.
                H5Api.INSTANCE.fetchUrl(url, null).subscribe(new DisposableSubscriber<Object>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(5426);
                        // The reply is sent only if the activity is attached and not finishing;
                        // otherwise the error is dropped with no reply. The null check runs first,
                        // so isFinishing is never called on a missing activity.
                        if (getGetErrorContext(NetRequestPlugin.this).getActivity() == null || getGetErrorActivityContext(NetRequestPlugin.this).getActivity().isFinishing()) {
                        } else {
                            // An error reaches the page as a null result, the same value sent when
                            // sending a successful result throws.
                            context.sendBridgeResult(event, null);
                        }
                        AppMethodBeat.o(5426);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppMethodBeat.i(5425);
                        if (getGetSuccessContext(NetRequestPlugin.this).getActivity() == null || getGetSuccessActivityContext(NetRequestPlugin.this).getActivity().isFinishing()) {
                        } else {
                            try {
                                // If sending the emitted object throws, a null result is sent
                                // instead so the call still gets an answer.
                                context.sendBridgeResult(event, o);
                            } catch (Throwable e) {
                                context.sendBridgeResult(event, null);
                            }
                        }
                        AppMethodBeat.o(5425);
                    }
                });
            } else {
                //post
                HashMap reqParams = null;
                if (!TextUtils.isEmpty(paramsInfo)) {
                    try {
                        // The params string must hold a JSON object, which fastjson turns into a
                        // HashMap. For example, {"id":3} becomes a map with key id and value 3.
                        reqParams = JSON.parseObject(paramsInfo, HashMap.class);
                    } catch (Throwable e) {
                        // A params string that fails to parse gets a null reply at once, and no
                        // request is made.
                        e.printStackTrace();
                        context.sendBridgeResult(event, null);
                        AppMethodBeat.o(5438);
                        return;
                    }
                }
                H5Api.INSTANCE.postUrl(url, reqParams, null).subscribe(new DisposableSubscriber<Object>() {

                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(5432);
                        // This uses the same liveness rule as the GET callbacks: no reply is sent
                        // once the activity is gone or finishing.
                        if (getPostErrorContext(NetRequestPlugin.this).getActivity() == null || getPostErrorActivityContext(NetRequestPlugin.this).getActivity().isFinishing()) {
                        } else {
                            context.sendBridgeResult(event, null);
                        }
                        AppMethodBeat.o(5432);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppMethodBeat.i(5430);
                        if (getPostSuccessContext(NetRequestPlugin.this).getActivity() == null || getPostSuccessActivityContext(NetRequestPlugin.this).getActivity().isFinishing()) {
                        } else {
                            try {
                                // Falls back to a null result if sending the emitted object
                                // throws.
                                context.sendBridgeResult(event, o);
                            } catch (Throwable e) {
                                context.sendBridgeResult(event, null);
                            }
                        }
                        AppMethodBeat.o(5430);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
        AppMethodBeat.o(5438);
    }

}
