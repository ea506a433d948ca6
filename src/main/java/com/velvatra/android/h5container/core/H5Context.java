package com.velvatra.android.h5container.core;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-page context that holds the host activity, result listeners and a handler for scheduling
 * page work.
 */
public class H5Context {
    public FragmentActivity activity;

    public H5Context(FragmentActivity activity) {
        this(activity, null);
    }

    /**
     * Stays null until the first listener is added, so getResultListeners can return null.
     */
    public List<H5ResultListener> listeners;

    public Handler handler;

    public H5Context(FragmentActivity activity, H5ViewPage h5ViewPage) {
        AppMethodBeat.i(3242);
        // The handler binds to the looper of the constructing thread, so construct this on a
        // looper thread or this line throws.
        handler = new Handler();
        this.activity = activity;
        this.h5ViewPage = h5ViewPage;
        AppMethodBeat.o(3242);
    }

    /** The page this context belongs to, null for a context made without one. */
    private final H5ViewPage h5ViewPage;

    /** The page this context belongs to, null without one. */
    public H5ViewPage getViewPage() {
        return h5ViewPage;
    }

    /** The page's web view, null without a page. */
    public H5WebView getWebView() {
        return h5ViewPage == null ? null : h5ViewPage.getWebView();
    }

    public void addResultListener(H5ResultListener resultListener) {
        AppMethodBeat.i(3243);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(resultListener);
        AppMethodBeat.o(3243);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Runs a script in the page; a context without a page has nowhere to run it.
     */
    public void loadUrl(String url) {
    }


    public View getPageView() {
        AppMethodBeat.i(3259);
        View view = (h5ViewPage != null ? h5ViewPage : new H5ViewPage()).pageView;
        AppMethodBeat.o(3259);
        return view;
    }


    /**
     * The view the page's own views are found in: its page view.
     */
    public View getRootView() {
        return getPageView();
    }

    /**
     * Ends the page: work it still had posted is dropped.
     */
    public void destroy() {
        removeAllCallbacks();
    }

    public H5TitleBar createTitleBar() {
        AppMethodBeat.i(3253);
        H5TitleBar titleBar = new H5TitleBar(activity);
        AppMethodBeat.o(3253);
        return titleBar;
    }

    public H5ViewPage createPage() {
        AppMethodBeat.i(3257);
        H5ViewPage page = new H5ViewPage();
        AppMethodBeat.o(3257);
        return page;
    }

    public List<H5ResultListener> getResultListeners() {
        return listeners;
    }

    public H5WebView createWebView() {
        AppMethodBeat.i(3256);
        H5WebView webView = new H5WebView(activity);
        AppMethodBeat.o(3256);
        return webView;
    }

    public void post(Runnable runnable) {
        AppMethodBeat.i(3244);
        handler.post(runnable);
        AppMethodBeat.o(3244);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        AppMethodBeat.i(3246);
        handler.postDelayed(runnable, delayMillis);
        AppMethodBeat.o(3246);
    }

    public void removeCallbacks(Runnable runnable) {
        AppMethodBeat.i(3249);
        handler.removeCallbacks(runnable);
        AppMethodBeat.o(3249);
    }

    /**
     * A null token removes every pending runnable and message on this handler, not only ones
     * posted through this class.
     */
    public void removeAllCallbacks() {
        AppMethodBeat.i(3251);
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(3251);
    }

    /**
     * Unlike post, this runs the runnable immediately when already on the UI thread.
     */
    public void runOnUiThread(Runnable runnable) {
        AppMethodBeat.i(3247);
        activity.runOnUiThread(runnable);
        AppMethodBeat.o(3247);
    }

}
