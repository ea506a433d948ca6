/*
 * Runs one web page inside a fragment. onCreate reads launch options from the arguments, falling
 * back to parameters parsed from the url. onCreateView builds the view page, wires the JavaScript
 * bridge and clients into the web view, sends the page its init and navigation bar events and
 * starts loading. onViewCreated then copies the remaining flags onto the web view and host
 * activity. The bridge context made in initBridge is shared by every later step and lifecycle
 * callback, so those callbacks depend on onCreateView having run first.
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
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.android.h5container.util.business.H5UrlUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebBridgeContext;
import com.velvatra.android.h5container.web.YppDownloadListener;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.h5container.R;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.event.EventManager;

import java.util.List;

import kotlin.Unit;

public class H5Fragment extends Fragment {

    /**
     * Supplies the root view, title bar and web view. It is set through setCustomViewPage before
     * onCreate, or else created in onCreate.
     */
    public H5ViewPage viewPage;
    public H5Context context;
    public H5BridgeContext bridgeContext;
    public View rootView;

    public String title;
    public String url;
    /**
     * This and the string options from disableBack on switch a feature on only when they equal
     * "1". Any other value, including the empty string for a missing option, leaves it off.
     */
    public String hideNavBar;
    /**
     * When true, onResume and onPause report willAppear and willDisappear to the page.
     */
    public boolean appearEventsEnabled = false;
    public H5TitleBar titleBar;
    public H5WebView webView;

    /**
     * If set before onCreateView, it is attached to the bridge's plugin manager right after the
     * bridge is built.
     */
    public H5PluginManager.PluginFactory pluginFactory;
    public String disableBack;
    public String supportPageComplete;
    public String hideStatusBar;
    public String forceHideNavBar;
    public String pullToRefreshEnabled;
    /**
     * Becomes "1" when _loadingArgs_ is found in the arguments or url; otherwise it stays null.
     */
    public String hasLoadingArgs;
    public String supportScale;
    /**
     * Non-empty means the page is loaded through the preload manager instead of a direct loadUrl.
     */
    public String preloadKey;
    public String skeletonKey;
    public boolean showRightButtonMore;
    public YppWebViewClient webViewClient;
    /**
     * Made only on the preload path; onDestroyView hands it back to the preload manager under the
     * same key.
     */
    public H5PreloadDelegate preloadDelegate;

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    /**
     * Checks the arguments bundle first, then the parameters parsed from url, and returns an empty
     * string when neither has the key. A key present in the bundle wins even if its value is null,
     * and any parse failure falls through to the empty string. Example: arguments lacking
     * yppHideNavBar but a url whose parsed parameters give it "1" yield "1".
     */
    public final String getArgumentOrPreload(Bundle bundle, String key, String url) {
        AppMethodBeat.i(3136);
        if (bundle.containsKey(key)) {
            String string = bundle.getString(key);
            AppMethodBeat.o(3136);
            return string;
        }
        try {
            Bundle preloadBundle = H5CommonUtil.parseUrlParams(url);
            if (preloadBundle != null && preloadBundle.containsKey(key)) {
                String string = preloadBundle.getString(key);
                AppMethodBeat.o(3136);
                return string;
            }
        } catch (Throwable e) {
        }
        AppMethodBeat.o(3136);
        return "";
    }

    public final void registerRefreshEvent() {
        AppMethodBeat.i(3140);
        // Registered with this fragment as owner, so unregisterAll(this) in onDestroyView removes
        // it. A posted EVENT_WEBVIEW_REFRESH_LOAD reloads this page.
        EventManager.INSTANCE.registEvent("EVENT_WEBVIEW_REFRESH_LOAD", this, () -> reloadPage());
        AppMethodBeat.o(3140);
    }

    public void initBridge() {
        AppMethodBeat.i(3148);
        // One bridge object is exposed to page scripts as YppJsBridge and also shared with the
        // download listener and both clients. webViewClient is kept because the preload path needs
        // it later.
        bridgeContext = new H5WebBridgeContext(context);
        webView.setH5BridgeContext((H5WebBridgeContext) bridgeContext);
        webView.addJavascriptInterface(bridgeContext, "YppJsBridge");
        webView.setDownloadListener(new YppDownloadListener(bridgeContext));
        webView.setWebChromeClient(new YppWebChromeClient(bridgeContext));
        webView.setWebViewClient(webViewClient = new YppWebViewClient(bridgeContext));
        AppMethodBeat.o(3148);
    }

    public void dispatchPageInitEvents() {
        AppMethodBeat.i(3152);
        //启动时触发
        bridgeContext.dispatchEvent(new H5Event("page_init")); //init分发一次事件给h5
        H5Event titleEvent = new H5Event("init_title");
        bridgeContext.dispatchEvent(titleEvent);
        //设置导航栏样式
        if (TextUtils.equals("1", hideNavBar)) {
            H5Event event = new H5Event("setNavbarType");
            event.addParam("type", "hide");
            event.addParam("statusBarType", "light");
            bridgeContext.dispatchEvent(event);
        } else {
            H5Event event = new H5Event("setNavbarType");
            event.addParam("type", "default");
            bridgeContext.dispatchEvent(event);
        }
        if ("1".equals(hideStatusBar)) {
            // The full-screen flag goes on the window of the activity the bridge reports, hiding
            // the status bar.
            bridgeContext.getContext().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(3152);
    }

    public void parseArguments() {
        AppMethodBeat.i(3135);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            // An installed url transform module may rewrite the url here, so the preload key and
            // every url parameter lookup below use the rewritten form.
            if (H5Manager.getUrlTransformModule() != null) {
                url = H5Manager.getUrlTransformModule().transformUrl(bundle.getString("url"));
            } else {
                url = bundle.getString("url");
            }
            preloadKey = H5UrlUtils.INSTANCE.extractLocalLoadUrl(bundle, url);
            H5LogUtil.INSTANCE.logInfo(("localload:" + preloadKey));

            //原生页面的loading
            if (bundle.containsKey("_loadingArgs_")) {
                hasLoadingArgs = "1";
            } else {
                try {
                    Bundle preloadBundle = H5CommonUtil.parseUrlParams(url);
                    if (preloadBundle != null && preloadBundle.containsKey("_loadingArgs_")) {
                        hasLoadingArgs = "1";
                    }
                } catch (Throwable e) {
                }
            }

            String yppHideNavBar = "yppHideNavBar";
            hideNavBar = getArgumentOrPreload(bundle, yppHideNavBar, url);
            String yppDisableBack = "yppDisableBack";
            disableBack = getArgumentOrPreload(bundle, yppDisableBack, url);
            String yppSupportPageComplete = "yppSupportPageComplete";
            supportPageComplete = getArgumentOrPreload(bundle, yppSupportPageComplete, url);
            String yppHideStatusBar = "yppHideStatusBar";
            hideStatusBar = getArgumentOrPreload(bundle, yppHideStatusBar, url);
            String yppForceHideNavBar = "yppForceHideNavBar";
            forceHideNavBar = getArgumentOrPreload(bundle, yppForceHideNavBar, url);
            String yppPullToRefreshEnabled = "yppPullToRefreshEnabled";
            pullToRefreshEnabled = getArgumentOrPreload(bundle, yppPullToRefreshEnabled, url);
            String supportScaleParamKey = "supportScale";
            supportScale = getArgumentOrPreload(bundle, supportScaleParamKey, url);

            String skeletonKeyParamKey = "skeletonKey";
            skeletonKey = getArgumentOrPreload(bundle, skeletonKeyParamKey, url);

            // Unlike the string options, this is read only from the arguments and never from the
            // url.
            showRightButtonMore = bundle.getBoolean("needRightButtonMore", false);
        }

        AppMethodBeat.o(3135);
    }

    /**
     * Returns true only when the web view had history and stepped back in it. Example: with
     * history [about:blank, page A] at index 1, going back would land on a blank entry, so false
     * is returned and the activity handles back itself.
     */
    public boolean handleBackPressed() {
        AppMethodBeat.i(3162);
        if (webView != null && webView.canGoBack()) {
            if ("about:blank".equals(webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl())) {
                AppMethodBeat.o(3162);
                return false;
            }
            webView.goBack();
            bridgeContext.onEvent("webView_goBack", "");
            AppMethodBeat.o(3162);
            return true;
        }
        AppMethodBeat.o(3162);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(3159);
        // Every listener registered on the context receives every result, whatever the request
        // code.
        List<H5ResultListener> listeners = context.getResultListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(3159);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3134);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        H5LogUtil.INSTANCE.logInfo("");
        // Arguments are parsed before any view exists so that flags such as forceHideNavBar are
        // ready in onCreateView.
        parseArguments();
        // A page set through setCustomViewPage wins. Otherwise the manager's factory is tried, and
        // a plain H5ViewPage is the last fallback.
        if (viewPage == null) {
            viewPage = H5Manager.createViewPage();
            if (viewPage == null) {
                viewPage = new H5ViewPage();
            }
        }
        viewPage.onCreate(getActivity(), getArguments());
        AppMethodBeat.o(3134);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3138);
        // Order matters here: the web view must exist before the context and bridge, and the
        // bridge before plugins, init events and loading the url.
        rootView = viewPage.onCreateView(inflater, container, savedInstanceState);
        // With forceHideNavBar "1", titleBar stays null and the title and more-button steps below
        // are skipped.
        if (!"1".equals(forceHideNavBar)) {
            titleBar = viewPage.getTitleBar();
        }
        webView = viewPage.getWebView();
        context = new H5WebContext(getActivity(), viewPage);
        initBridge();
        if (pluginFactory != null) {
            pluginFactory.attach(bridgeContext.getPluginManager());
        }
        dispatchPageInitEvents();
        registerRefreshEvent();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
        if (showRightButtonMore && titleBar != null) {
            titleBar.getToolbar().setRightButtonMoreVisible(true);
            // Clicks are broadcast as EVENT_RIGHT_BUTTON_MORE_CLICK rather than handled in this
            // class.
            titleBar.getToolbar().setRightButtonMoreListener((view) -> {
                AppMethodBeat.i(3169);
                EventManager.INSTANCE.postEvent("EVENT_RIGHT_BUTTON_MORE_CLICK");
                AppMethodBeat.o(3169);
            });
        }
        // An empty or null url loads nothing and reports page_triggerError to the page instead.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(preloadKey)) {
                H5PreloadManager manager = H5PreloadManager.Companion.getInstance();
                String preloadKeyNonNull = preloadKey;
                // The delegate bundles the web view, client, bridge, key and url for the preload
                // manager to drive loading under preloadKey.
                preloadDelegate = new H5PreloadDelegate(webView, webViewClient, bridgeContext, preloadKeyNonNull, url);
                manager.preload(preloadKeyNonNull, preloadDelegate);
            } else {
                webView.loadUrl(url);
            }
        } else {
            bridgeContext.dispatchEvent(new H5Event("page_triggerError"));
        }

        // Each optional module is initialised only when registered, and each is torn down again in
        // onDestroyView.
        if (H5Manager.getAudioModule() != null) {
            H5Manager.getAudioModule().init();
        }
        if (H5Manager.getGameGiftPanelModule() != null) {
            H5Manager.getGameGiftPanelModule().init();
        }
        if (webView.shareModule != null) {
            webView.shareModule.init();
        }

        if (H5Manager.getAccountModule() != null) {
            H5Manager.getAccountModule().init();
        }
        if (H5Manager.getPayPanelModule() != null) {
            H5Manager.getPayPanelModule().init();
        }

        View view = rootView;
        AppMethodBeat.o(3138);
        return view;
    }


    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3156);
        super.onDestroyView();
        // Listeners are removed first so a refresh event cannot reach a page that is being torn
        // down.
        EventManager.INSTANCE.unregisterAll(this);
        bridgeContext.dispatchEvent(new H5Event("page_destory")); //通知h5 app destory
        // These events go out while the bridge and modules are still alive, before any module is
        // destroyed below.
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
        // Only the preload path created a delegate, so only that path hands it to the preload
        // manager's download.
        if (!TextUtils.isEmpty(preloadKey) && preloadDelegate != null) {
            H5PreloadManager.Companion.getInstance().download(preloadKey, preloadDelegate);
        }

        if (context != null) {
            // Destroying the context is deferred to a later message through post rather than done
            // inline, after the events above have been sent.
            context.post(() -> finishPageDestroy());
        }
        AppMethodBeat.o(3156);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        AppMethodBeat.i(3155);
        super.onPause();
        if (appearEventsEnabled) {
            bridgeContext.onEvent("willDisappear", "");
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(3155);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        AppMethodBeat.i(3154);
        super.onResume();
        if (appearEventsEnabled) {
            bridgeContext.onEvent("willAppear", "");
        }
        // Closes the init timing that the delegate's init opened; later resumes call it again.
        H5InjectInitTimeManager.INSTANCE.markInitEnd();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(3154);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3142);
        super.onViewCreated(view, savedInstanceState);
        // The activity's back lock comes from this fragment's option, so a host other than
        // H5Activity gets no lock.
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).disableBack = "1".equals(disableBack);
        }

        webView.zoomEnabled = "1".equals(supportScale);
        webView.supportPageComplete = "1".equals(supportPageComplete);
        webView.hasLoadingArgs = "1".equals(hasLoadingArgs);
        // skeletonType is "1" when there is no skeleton key and "2" when there is one.
        webView.skeletonType = (TextUtils.isEmpty(skeletonKey) ? "1" : "2");
        if ("1".equals(pullToRefreshEnabled)) {
            // Pull to refresh is wired only when enabled, using the refresh layout found by id in
            // the context's root view.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) context.getRootView().findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(layout -> {
                onPullToRefresh(layout);
            });
            refreshLayout.setEnableRefresh(true);
        }
        AppMethodBeat.o(3142);
    }

    /**
     * If the error view is showing, it switches to the loading state and hides the error and core
     * views before refreshing; otherwise it only refreshes the web view.
     */
    private void onPullToRefresh(RefreshLayout layout) {
        AppMethodBeat.i(3166);
        H5ViewPage h5ViewPage = context.createPage();
        if (h5ViewPage.isErrorViewVisible()) {
            h5ViewPage.showLoading();
            h5ViewPage.hideErrorView();
            h5ViewPage.hideCoreView();
        }
        webView.refresh();
        AppMethodBeat.o(3166);
    }

    /**
     * Runs from the post queued in onDestroyView.
     */
    private void finishPageDestroy() {
        AppMethodBeat.i(3163);
        context.destroy();
        AppMethodBeat.o(3163);
    }

    /**
     * 设置自定义的H5ViewPage，需在onCreate之前调用
     */
    public void setCustomViewPage(H5ViewPage viewPage) {
        // context becomes non-null in onCreateView, so the exception fires for any call made after
        // the view is built. The assignment above the check happens either way.
        AppMethodBeat.i(3143);
        this.viewPage = viewPage;
        if (context != null) {
            IllegalStateException illegalStateException = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(3143);
            throw illegalStateException;
        }
        AppMethodBeat.o(3143);
    }

    /**
     * Returns Unit so it can serve as the refresh event callback, and follows the same recovery
     * steps as onPullToRefresh.
     */
    private Unit reloadPage() {
        AppMethodBeat.i(3168);
        H5ViewPage h5ViewPage = context.createPage();
        if (h5ViewPage.isErrorViewVisible()) {
            h5ViewPage.showLoading();
            h5ViewPage.hideErrorView();
            h5ViewPage.hideCoreView();
        }
        webView.refresh();
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(3168);
        return unit;
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        AppMethodBeat.i(3171);
        super.onDestroy();
        // Each tracked lifecycle callback calls the super method first, then reports the change to
        // the auto tracker.
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(3171);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(3170);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(3170);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(3172);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(3172);
    }
}
