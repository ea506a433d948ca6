/*
 * Hosts an H5 page in a fragment. onCreate reads the url from the arguments and settles on a view
 * page. onCreateView then inflates that page, builds the context and bridge around its web view,
 * attaches any extra plugins, fires page_init, and either hands loading to the preload manager or
 * loads the url directly. The bridge context created in initWebView is shared by the JavaScript
 * interface, the download listener and both web clients, and later carries lifecycle events to the
 * page. Shared modules from H5Manager are initialized after loading starts and torn down in
 * onDestroyView.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.core.H5ResultListener;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.preload.H5PreloadDelegate;
import com.velvatra.android.h5container.preload.H5PreloadManager;
import com.velvatra.android.h5container.util.business.H5UrlUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebBridgeContext;
import com.velvatra.android.h5container.web.YppDownloadListener;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.List;

public class H5HalfFragment extends Fragment {
    /**
     * Either supplied through setViewPage before onCreate or filled in by onCreate from
     * H5Manager's page factory, falling back to a plain H5ViewPage when no factory page is
     * available.
     */
    public H5ViewPage viewPage;
    /**
     * When set before onCreateView, it is attached to the bridge's plugin manager right after the
     * bridge is built and before page_init is dispatched.
     */
    public H5PluginManager.PluginFactory pluginFactory;

    public H5WebView webView;
    public H5BridgeContext bridgeContext;
    public String url;
    /**
     * Derived in parseArguments from the arguments and the transformed url; a non-empty value
     * switches onCreateView from a direct load to the preload manager.
     */
    public String preloadUrl;
    public View rootView;
    /**
     * Only created on the preload path, and handed back to the preload manager together with
     * preloadUrl in onDestroyView.
     */
    public H5PreloadDelegate preloadDelegate;
    /**
     * Created in onCreateView, so a non-null value means the view has been built; setViewPage
     * relies on this to reject late page swaps.
     */
    public H5Context h5Context;
    public YppWebViewClient webViewClient;
    /**
     * When true, onResume and onPause forward willAppear and willDisappear to the page through the
     * bridge.
     */
    public boolean notifyLifecycle = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards the result to the context's listeners in list order; it reads h5Context without
        // a check, so it relies on onCreateView having run.
        AppMethodBeat.i(3194);
        List<H5ResultListener> listeners = h5Context.getResultListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                H5ResultListener l = listeners.get(i);
                l.onActivityResult(requestCode, resultCode, intent);
            }
        }
        AppMethodBeat.o(3194);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3174);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The url is parsed before the view page is chosen, while viewPage.onCreate still receives
        // the raw arguments bundle rather than the parsed url.
        parseArguments();
        if (viewPage == null) {
            viewPage = H5Manager.createDefaultViewPage();
            if (viewPage == null) {
                viewPage = new H5ViewPage(true, false);
            }
        }
        viewPage.onCreate(getActivity(), getArguments());

        AppMethodBeat.o(3174);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3178);
        // The page must inflate its layout first, because the web view used by everything below is
        // taken from the inflated page.
        rootView = viewPage.onCreateView(inflater, container, savedInstanceState);

        webView = viewPage.getWebView();

        h5Context = new H5WebContext(getActivity(), viewPage);
        // 初始化webview
        initWebView();

        // 添加自定义插件
        if (pluginFactory != null) {
            pluginFactory.attach(bridgeContext.getPluginManager());
        }

        // Dispatched after the plugins are attached, so any plugins just added are already
        // registered with the plugin manager when page_init goes out.
        dispatchPageInit();

        // An empty or null preloadUrl (for example, when the arguments carried no local-load data)
        // takes the else branch and loads url directly; otherwise both URLs and the web view's
        // client and bridge go to the delegate.
        if (!TextUtils.isEmpty(preloadUrl)) {
            H5PreloadManager h5PreloadManager = H5PreloadManager.Companion.getInstance();
            preloadDelegate = new H5PreloadDelegate(webView, webViewClient, bridgeContext, preloadUrl, url);
            h5PreloadManager.preload(preloadUrl, preloadDelegate);
        } else {
            webView.loadUrl(url);
        }

        initModules();
        AppMethodBeat.o(3178);
        return rootView;
    }

    /**
     * Each shared module from H5Manager is initialized only when one is configured, while the
     * share module belongs to this web view. onDestroyView tears down the same set.
     */
    public final void initModules() {
        AppMethodBeat.i(3180);
        // 初始化Module
        if (H5Manager.getAudioModule() != null) {
            H5Manager.getAudioModule().init();
        }
        if (webView.shareModule != null) {
            webView.shareModule.init();
        }
        if (H5Manager.getAccountModule() != null) {
            H5Manager.getAccountModule().init();
        }
        if (H5Manager.getGameGiftPanelModule() != null) {
            H5Manager.getGameGiftPanelModule().init();
        }
        if (H5Manager.getPayPanelModule() != null) {
            H5Manager.getPayPanelModule().init();
        }

        AppMethodBeat.o(3180);
    }

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    /**
     * A single bridge context backs the JavaScript interface exposed as YppJsBridge, the download
     * listener and both clients; the view client is also kept in a field because the preload
     * delegate needs it.
     */
    public void initWebView() {
        AppMethodBeat.i(3185);
        bridgeContext = new H5WebBridgeContext(h5Context);
        H5PluginManager pluginManager = bridgeContext.getPluginManager();
        webView.setH5BridgeContext(bridgeContext);

        webView.addJavascriptInterface(bridgeContext, "YppJsBridge");

        webView.setDownloadListener(new YppDownloadListener(bridgeContext));
        webViewClient = new YppWebViewClient(bridgeContext);
        webView.setWebViewClient(webViewClient);
        YppWebChromeClient chromeClient = new YppWebChromeClient(bridgeContext);
        webView.setWebChromeClient(chromeClient);

        AppMethodBeat.o(3185);
    }

    public void dispatchPageInit() {
        AppMethodBeat.i(3188);
        bridgeContext.dispatchEvent(new H5Event("page_init"));
        AppMethodBeat.o(3188);
    }

    /**
     * With no arguments bundle, url and preloadUrl stay null. When a URL transform module is
     * configured, it rewrites the "url" argument before anything else sees it.
     */
    public void parseArguments() {
        AppMethodBeat.i(3176);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (H5Manager.getUrlTransformModule() != null) {
                url = H5Manager.getUrlTransformModule().transformUrl(bundle.getString("url"));
            } else {
                url = bundle.getString("url");
            }
            H5UrlUtils h5UrlUtils = H5UrlUtils.INSTANCE;
            preloadUrl = h5UrlUtils.extractLocalLoadUrl(bundle, url);
            H5LogUtil.INSTANCE.logInfo("localload:" + preloadUrl);
        }
        AppMethodBeat.o(3176);
    }

    /** The page's own back handling if it takes it, else back in the page's history; false when
     * neither took it, so the host closes. */
    public boolean onBackPressed() {
        if (viewPage != null && viewPage.isInterceptBack()) {
            return viewPage.onBackPressed();
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The new page is stored before the check, so calling this after onCreateView assigns it and
     * then throws IllegalStateException; the trace exit is recorded before the throw.
     */
    public void setViewPage(H5ViewPage viewPage) {
        AppMethodBeat.i(3182);
        this.viewPage = viewPage;
        if (h5Context != null) {
            IllegalStateException e = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(3182);
            throw e;
        }
        AppMethodBeat.o(3182);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3192);
        super.onDestroyView();

        // The destroy events reach the page through the bridge before the view page and modules
        // are torn down.
        bridgeContext.dispatchEvent(new H5Event("page_destory"));
        bridgeContext.dispatchEvent(new H5Event("audio_destory"));
        bridgeContext.onEvent("webViewDestroy", "");

        if (viewPage != null) {
            viewPage.onDestroyView();
        }

        if (webView != null && webView.shareModule != null) {
            webView.shareModule.destroy();
        }

        if (H5Manager.getAudioModule() != null) {
            H5Manager.getAudioModule().onDestroy();
        }
        if (H5Manager.getAccountModule() != null) {
            H5Manager.getAccountModule().onDestroy();
        }
        if (H5Manager.getGameGiftPanelModule() != null) {
            H5Manager.getGameGiftPanelModule().onDestroy();
        }
        if (H5Manager.getPayPanelModule() != null) {
            H5Manager.getPayPanelModule().onDestroy();
        }

        // Only the preload path sets both values, so a fragment that loaded directly skips this
        // hand-back.
        if (preloadUrl != null && preloadDelegate != null) {
            H5PreloadManager h5PreloadManager = H5PreloadManager.Companion.getInstance();
            h5PreloadManager.download(preloadUrl, preloadDelegate);
        }

        if (h5Context != null) {
            // Clearing the context's callbacks is deferred through h5Context.post instead of being
            // done inline.
            h5Context.post(() -> {
                releaseContext();
            });
        }

        AppMethodBeat.o(3192);
    }

    private void releaseContext() {
        AppMethodBeat.i(3196);
        h5Context.removeAllCallbacks();
        AppMethodBeat.o(3196);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        AppMethodBeat.i(3190);
        super.onPause();
        // Lifecycle events reach the page only when a host has set notifyLifecycle.
        if (notifyLifecycle) {
            bridgeContext.onEvent("willDisappear", "");
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(3190);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        AppMethodBeat.i(3189);
        super.onResume();

        if (notifyLifecycle) {
            bridgeContext.onEvent("willAppear", "");
        }
        // Called on every resume, not just the first.
        H5InjectInitTimeManager.INSTANCE.markInitEnd();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(3189);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        AppMethodBeat.i(3199);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(3199);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(3198);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(3198);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(3201);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(3201);
    }
}
