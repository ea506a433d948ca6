/*
 * Exposes a web page to Doric as a view node. build() creates an H5ViewPage whose error-view,
 * loading and hide-loading hooks all return false, and wires the page's web view to a new bridge
 * context. It then returns the page's root view. blend() applies props from JS: "url" and
 * "content" load into that web view, and "onPageFinished" stores a callback id. The web view
 * client answers that id with the finished URL each time a page completes. Loads are skipped while
 * h5WebView is null.
 */
package com.velvatra.briralio.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebBridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "WebView")
public class BriralioWebViewNode extends ViewNode<View> {
    /**
     * Assigned in build() from the page. While it is null, "url" and "content" props are dropped
     * without any error.
     */
    private H5WebView h5WebView;
    /**
     * An empty string means no JS callback is registered. The client reads this field when each
     * page finishes, so an id set after build() still applies to later loads.
     */
    private String onPageFinishedId = "";

    public BriralioWebViewNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String prop, JSValue value) {
        AppMethodBeat.i(33310);
        switch (prop) {
            case "url":
                // Non-string values are ignored and leave the current page as it is.
                if (value.isString()) {
                    String url = value.asString().value();
                    if (h5WebView != null)
                        h5WebView.loadUrl(url);
                }
                break;
            case "content":
                if (value.isString()) {
                    String content = value.asString().value();
                    if (h5WebView != null)
                        h5WebView.loadData(content, "text/html", "UTF-8");
                }
                break;
            case "onPageFinished":
                if (value.isString()) {
                    onPageFinishedId = value.asString().value();
                }
                break;
            default:
                // Any other prop goes to the base ViewNode handling.
                super.blend(view, prop, value);
                break;
        }
        AppMethodBeat.o(33310);
    }

    @Override
    public View build() {
        AppMethodBeat.i(33307);
        // The cast on the next line needs a FragmentActivity; if the unwrapped context is any
        // other Activity, that cast throws ClassCastException.
        Activity activity = YPPBriralioUtility.unwrap(getBriralioContext().getContext());
        H5ViewPage h5Page = new H5ViewPage(true, false) {
            @Override
            public boolean showErrorView() {
                return false;
            }

            @Override
            public boolean showLoading() {
                return false;
            }

            @Override
            public boolean hideLoading() {
                return false;
            }
        };
        H5WebContext h5Context = new H5WebContext((FragmentActivity) activity, h5Page);
        // onCreate and then onCreateView must run before getWebView(), because the web view comes
        // from the created page view. Both calls pass null for the parent and the saved state.
        h5Page.onCreate(activity, null);
        h5Page.onCreateView(LayoutInflater.from(activity), null, null);
        H5BridgeContext mBridgeContext = new H5WebBridgeContext(h5Context);
        h5WebView = h5Page.getWebView();
        if (h5WebView != null) {
            h5WebView.setH5BridgeContext(mBridgeContext);
            // Page scripts reach the bridge object under the global name "YppJsBridge".
            h5WebView.addJavascriptInterface(mBridgeContext, "YppJsBridge");
            h5WebView.setWebChromeClient(new YppWebChromeClient(mBridgeContext));
            h5WebView.setWebViewClient(new YppWebViewClient(mBridgeContext){
                @Override
                public void onPageFinished(WebView view, String url) {
                    AppMethodBeat.i(33301);
                    super.onPageFinished(view, url);
                    // The callback is sent only when JS has registered an id.
                    if (!TextUtils.isEmpty(onPageFinishedId)) {
                        callJSResponse(onPageFinishedId, url);
                    }

                    AppMethodBeat.o(33301);
                }
            });
            // "page_init" is dispatched after both clients are set, and only when a web view
            // exists.
            mBridgeContext.dispatchEvent(new H5Event("page_init"));
        }
        // pageView is returned even when getWebView() gave null; such a view shows nothing that
        // can be loaded.
        View ret = h5Page.pageView;
        AppMethodBeat.o(33307);
        return ret;
    }
}
