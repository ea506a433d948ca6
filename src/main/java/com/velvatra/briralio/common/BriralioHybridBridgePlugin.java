/*
 * Lets Doric script drive the H5 container's plugins without showing a page. The constructor
 * queues work on the UI thread that builds an off-screen H5WebView, an H5ViewPage around it, an
 * H5WebContext over the host FragmentActivity and a plugin manager, and then an H5BridgeContext
 * bound to them. prepare stores a promise keyed by the script's callback id. invokeH5Bridge turns
 * a JSON string into an H5Event and dispatches it through the bridge context. Plugin results sent
 * through callbackToWeb resolve the stored promise with the raw JSON, so invokeH5Bridge works only
 * after the queued setup has run, and results are dropped until prepare has run.
 */
package com.velvatra.briralio.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * Exposed to JS as "hybridBridge". It feeds H5 bridge events into an H5 container that has no
 * visible page, so the H5 plugins can serve Briralio pages.
 */
@DoricPlugin(name = "hybridBridge")
public class BriralioHybridBridgePlugin extends DoricJavaPlugin {

    /**
     * Set only inside the UI-thread callable queued by the constructor; invokeH5Bridge treats null
     * as not yet set up and throws.
     */
    private H5BridgeContext h5BridgeContext;

    /**
     * Replaced by each prepare call, so callbackToWeb always resolves the promise from the latest
     * prepare.
     */
    private DoricPromise callbackToWebPromise;

    private H5Context h5Context;

    public BriralioHybridBridgePlugin(DoricContext driver) {
        super(driver);
        AppMethodBeat.i(32183);

        // A WebView has to be created on the UI thread, so setup is posted there; the constructor
        // returns before it runs, leaving the fields null until then.
        getBriralioContext().getDriver().asyncCall(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(32180);
                // H5WebContext takes a FragmentActivity, so the unwrapped host must be one or the
                // cast throws ClassCastException.
                final Activity activity = YPPBriralioUtility.unwrap(getBriralioContext().getContext());
                H5WebView h5WebView = new H5WebView(getBriralioContext().getContext());
                if (h5WebView.shareModule != null) {
                    h5WebView.shareModule.init();
                }
                H5ViewPage h5ViewPage = new H5ViewPage();
                h5ViewPage.setWebView(h5WebView);
                h5Context = new H5WebContext((FragmentActivity) activity, h5ViewPage);
                H5PluginManager h5PluginManager = new H5PluginManager(h5Context);

                h5BridgeContext = new H5BridgeContext(h5Context, h5PluginManager) {
                    @Override
                    public void invokenJsFunction(String name, Object data) {

                    }

                    @Override
                    public void callbackToWeb(String callbackId, String json) {
                        AppMethodBeat.i(32176);
                        if (TextUtils.isEmpty(callbackId)) {
                            AppMethodBeat.o(32176);
                            return;
                        }

                        if (null == callbackToWebPromise) {
                            AppMethodBeat.o(32176);
                            return;
                        }

                        callbackToWebPromise.resolve(new JavaValue(json));
                        AppMethodBeat.o(32176);
                    }

                };
                AppMethodBeat.o(32180);
                return null;
            }
        }, ThreadMode.UI);
        AppMethodBeat.o(32183);
    }

    @DoricMethod
    public void invokeH5Bridge(String jsonStr) {
        AppMethodBeat.i(32187);

        // Covers calls that arrive before the queued UI-thread setup has assigned the bridge
        // context.
        if (h5BridgeContext == null) {
            NullPointerException e = new NullPointerException("hybridBridge未初始化，需调用YPPJSBridge.prepared(context)");
            AppMethodBeat.o(32187);
            throw e;
        }

        // The parsed event goes to the bridge context, whose plugins answer through callbackToWeb
        // above.
        H5Event h5Event = H5Event.toH5Event(jsonStr);
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(32187);
    }

    @DoricMethod
    public void prepare(JSObject jsonObject) {
        AppMethodBeat.i(32185);

        // The callback id read here is what ties later plugin results back to a script-side
        // callback.
        String callbackId = jsonObject.getProperty("callbackId").asString().value();
        callbackToWebPromise = new DoricPromise(getBriralioContext(), callbackId);
        AppMethodBeat.o(32185);
    }
}
