/*
 * Drives the H5 container's page lifecycle from WebView navigation callbacks. Page starts, the
 * first loaded resource, finishes, load errors and every URL navigation become H5Event dispatches
 * on the shared H5BridgeContext. Resource requests go through a fixed chain before reaching the
 * network: the mock manager when enabled, then the local load manager, then the preload manager
 * keyed by preloadData. After a finish, zoom can be turned on by injecting JavaScript into the
 * page. When the render process is lost, the web view is detached and destroyed, and a detail
 * string is recorded in the crash info.
 */
package com.velvatra.android.h5container.web;

import com.velvatra.android.h5container.page.H5ViewPage;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.Soraka;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.manager.H5InitManager;
import com.velvatra.android.h5container.manager.H5LocalLoadManager;
import com.velvatra.android.h5container.manager.H5MockMananger;
import com.velvatra.android.h5container.preload.H5PreloadManager;
import com.velvatra.android.h5container.preload.data.PreloadData;
import com.velvatra.android.h5container.widget.TaskUtil;
import com.velvatra.android.h5ext.utils.H5LogUtil;

public class YppWebViewClient extends WebViewClient {

    private H5BridgeContext h5BridgeContext;
    /**
     * Can be set directly or through setPreloadData. Both intercept paths pass it to the preload
     * manager on every request, even when it is null.
     */
    public PreloadData preloadData;

    /**
     * Ensures page_inject_bridge is sent only once. Nothing in this class resets the flag, so
     * later page loads in the same client do not send it again.
     */
    private boolean injectBridge = false;
    /**
     * One object is cleared and refilled on each navigation, and that same object is handed to
     * each dispatched event.
     */
    private JSONObject overrideUrlParams;

    public YppWebViewClient(H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
    }

    private void autoBreak(WebView view) {
        // Sets word-break: break-all on the first body element if a body exists. The script's
        // result is only logged.
        view.evaluateJavascript("var bodys = document.getElementsByTagName('body');var body;if(bodys.length > 0 ){bodys[0].style.wordBreak='break-all'};", value -> {
            H5LogUtil.INSTANCE.logInfoWithTag("evaluateJavascript", "autoBreak onReceiveValue :" + value);
        });

    }

    // Turns on zoom controls and adapts the page's viewport and word breaking
    private void enableZoom(WebView view) {
        // Zoom controls are turned on for the web view taken from the H5 context, not for the view
        // parameter.
        h5BridgeContext.getH5Context().createWebView().getSettings().setBuiltInZoomControls(true);
        removeViewPort(view);
        autoBreak(view);
    }

    private void removeViewPort(WebView view) {
        // Rewrites the viewport meta so scaling runs from 1.0 to 2.0 with user scaling allowed. It
        // also appends a style that unsets text-size-adjust, so text scales together with zoom.
        view.evaluateJavascript("var viewport = document.querySelector(\"meta[name=viewport]\");viewport.setAttribute(\n" +
                "\"content\",\n" +
                "\"width=device-width, initial-scale=1.0,maximum-scale=2.0, minimum-scale=1.0,user-scalable=yes,shrink-to-fit=no\"\n" +
                ");var style = document.createElement('style');style.type = 'text/css';style.innerHTML = `html{    -ms-text-size-adjust: unset !important;\n" +
                "    -webkit-text-size-adjust: unset !important;\n" +
                "}`;document.getElementsByTagName('head')[0].appendChild(style);", s -> {
                H5LogUtil.INSTANCE.logInfoWithTag("evaluateJavascript", "onReceiveValue :" + s);
            });
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "onLoadResource:" + url);
        // The first resource loaded over this client's life triggers the bridge injection event.
        if (!injectBridge) {
            H5Event h5Event = new H5Event();
            h5Event.action = "page_inject_bridge";
            h5BridgeContext.dispatchEvent(h5Event);
            injectBridge = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "onPageFinished:" + url);
        // The context web view's nativePage flag chooses which completion event is sent:
        // native_page_complete or page_complete.
        if (h5BridgeContext.getH5Context().createWebView().nativePage) {
            H5Event h5Event = new H5Event();
            h5Event.action = "native_page_complete";
            h5BridgeContext.dispatchEvent(h5Event);
        } else {
            H5Event h5Event = new H5Event();
            h5Event.action = "page_complete";
            h5BridgeContext.dispatchEvent(h5Event);
        }
        // Zoom setup runs through TaskUtil.post instead of inside this callback, and only when
        // zoomEnabled is set on the context web view.
        if (h5BridgeContext.getH5Context().createWebView().zoomEnabled) TaskUtil.post(() -> enableZoom(view));
        H5ViewPage page = h5BridgeContext.getH5Context().getViewPage();
        if (page != null) {
            page.onPageFinished();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "onPageStarted:" + url);
        h5BridgeContext.dispatchEvent(new H5Event("page_start"));
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        String msg = "errorCode:" + errorCode + ", description: " + description + ", failingUrl:" +
                failingUrl;
        Soraka.INSTANCE.error("WEB_CONTAINER", "WEBVIEW_LOAD_FAILURE", "webview加载失败", msg);
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "onReceivedError:" + msg);
        // A URL ending in ".apk" that fails with -1 and "net::ERR_FAILED" is reported as
        // page_complete rather than as an error. The view is left as it is.
        if (failingUrl.endsWith(".apk") &&
                errorCode == -1 &&
                description.equals("net::ERR_FAILED")) {

            H5Event h5Event = new H5Event();
            h5Event.action = "page_complete";
            h5BridgeContext.dispatchEvent(h5Event);
            return;
        }
        // Every other error stops loading, clears the view and sends page_error carrying only the
        // error code.
        view.stopLoading();
        view.clearView();
        H5Event h5Event = new H5Event();
        h5Event.action = "page_error";
        h5Event.params = new JSONObject();
        h5Event.params.put("errorCode", errorCode);
        h5BridgeContext.dispatchEvent(h5Event);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "onReceivedSslError:");
        // The four listed primary errors are only logged. Any other error also goes through super.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                H5LogUtil.INSTANCE.logInfoWithTag("onReceivedSslError", "SSL_UNTRUSTED");
                break;
            case SslError.SSL_EXPIRED:
                H5LogUtil.INSTANCE.logInfoWithTag("onReceivedSslError", "SSL_EXPIRED");

                break;
            case SslError.SSL_IDMISMATCH:
                H5LogUtil.INSTANCE.logInfoWithTag("onReceivedSslError", "SSL_IDMISMATCH");

                break;
            case SslError.SSL_NOTYETVALID:
                H5LogUtil.INSTANCE.logInfoWithTag("onReceivedSslError", "SSL_NOTYETVALID");

                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
        // Runs for every primary error, so a load with an SSL error is always cancelled.
        handler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Applies on API 28 and above. Returning true in either branch tells WebView the app
        // handled the loss, so the app process is not killed.
        if (Build.VERSION.SDK_INT > 27) {
            // On a crash, the view that received the callback is detached and destroyed. The
            // detail string records whether that succeeded or threw.
            if (detail.didCrash()) {
                try {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) parent.removeView(view);
                    view.destroy();
                    H5InitManager.INSTANCE.getCrashAttachInfo().setRenderDetail("didCrash_reload");
                } catch (Throwable t) {
                    H5InitManager.INSTANCE.getCrashAttachInfo().setRenderDetail("didCrash_reloadException");
                }
                return true;
            } else {
                // 非crash
                if (h5BridgeContext != null && h5BridgeContext.getH5Context() != null) {
                    WebView webView = h5BridgeContext.getH5Context().createWebView();
                    if (webView != null) {
                        try {
                            ((ViewGroup) webView.getParent()).removeView(webView);
                            webView.destroy();
                            Soraka.INSTANCE.warning("WEB_CONTAINER", "WebviewCrash", "onRenderProcessGone");
                        } catch (Throwable t) {


                        }
                    }
                }
                H5InitManager.INSTANCE.getCrashAttachInfo().setRenderDetail("notDidCrash_clear");
                return true;
            }

        }

        // Below API 28, this records "notDidCrash_super" and leaves the outcome to the default
        // handling in super.
        H5InitManager.INSTANCE.getCrashAttachInfo().setRenderDetail("notDidCrash_super");
        return super.onRenderProcessGone(view, detail);
    }

    public void setPreloadData(PreloadData preloadData) {
        this.preloadData = preloadData;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "shouldInterceptRequest:");

        WebResourceResponse response;
        // The first non-null response wins. Mock responses are tried only when mocking is enabled,
        // then local files, then preloaded data.
        if (H5MockMananger.INSTANCE.isMockEnabled()) {
            response = H5MockMananger.INSTANCE.shouldInterceptRequest(request);
            if (response != null) return response;
        }

        response = H5LocalLoadManager.INSTANCE.interceptRequest(request);
        if (response != null) return response;

        response = H5PreloadManager.Companion.getInstance().shouldInterceptRequest(preloadData, request);
        if (response != null) return response;

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "shouldOverrideUrlLoading:" + url);
        if (overrideUrlParams == null) {
            overrideUrlParams = new JSONObject();
        } else {
            overrideUrlParams.clear();
        }
        String transformedUrl = url;
        if (H5Manager.getUrlTransformModule() != null) {
            transformedUrl = H5Manager.getUrlTransformModule().transformUrl(url);
        }

        overrideUrlParams.put("url", transformedUrl);

        H5Event.Builder builder = new H5Event.Builder();
        builder.setAction("shouldOverrideUrlLoading");
        builder.setParams(overrideUrlParams);
        h5BridgeContext.dispatchEvent(builder.build());
        return true;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebViewClient", "shouldInterceptRequest:");

        WebResourceResponse response;

        if (H5MockMananger.INSTANCE.isMockEnabled()) {
            response = H5MockMananger.INSTANCE.interceptUrl(url);
            if (response != null) return response;
        }

        response = H5LocalLoadManager.INSTANCE.loadLocalResponse(url);
        if (response != null) return response;

        response = H5PreloadManager.Companion.getInstance().shouldInterceptUrl(preloadData, url);
        if (response != null) return response;
        return super.shouldInterceptRequest(view, url);
    }
}
