/*
 * Routes WebView page callbacks into the H5 bridge. JavaScript prompts that carry a bridge
 * message, page titles, load progress and file-chooser requests are each wrapped in an H5Event and
 * dispatched on the H5BridgeContext given to the constructor. Fullscreen video works by moving the
 * player view into a custom container found in the page view, then hiding the H5 core view and the
 * status bar; onHideCustomView reverses all three steps. Title and progress events are single
 * reused instances that are reset before each dispatch.
 */
package com.velvatra.android.h5container.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.h5container.R;

import java.net.URLDecoder;

public class YppWebChromeClient extends WebChromeClient {
    /**
     * Source of the activity, the page views and event dispatch. The private getters return null
     * when this is null, while the dispatching overrides use it directly.
     */
    private H5BridgeContext h5BridgeContext;

    //video 相关
    private FrameLayout customContainer;

    /**
     * Kept for the whole life of the client and reset before each use, so each dispatch carries
     * only the newest title or progress value.
     */
    private H5Event h5TitleEvent = new H5Event();
    private H5Event h5progressEvent = new H5Event();

    public YppWebChromeClient(H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
        H5LogUtil.INSTANCE.logInfo("Init:");
    }

    /**
     * The container is looked up by R.id.custom_view_container in the page view and cached. A null
     * result is not cached, so a later call tries again once the page view exists.
     */
    @Nullable
    private FrameLayout getCustomContainer() {
        if (customContainer != null) return customContainer;
        if (h5BridgeContext == null) return null;
        H5Context h5Context = h5BridgeContext.getH5Context();
        if (h5Context == null) return null;
        View view = h5Context.getPageView();
        if (view != null)
            customContainer = view.findViewById(R.id.custom_view_container);
        return customContainer;
    }

    /**
     * Returns the page's core view, which is hidden while fullscreen video is shown. Each call
     * goes through createPage() twice.
     */
    @Nullable
    private View getH5View() {
        if (h5BridgeContext == null) return null;
        H5Context h5Context = h5BridgeContext.getH5Context();
        if (h5Context != null && h5Context.createPage() != null) {
            return h5Context.createPage().getCoreView();
        }
        return null;
    }

    @Nullable
    private H5WebView getH5WebView() {
        if (h5BridgeContext == null) return null;
        H5Context h5Context = h5BridgeContext.getH5Context();
        if (h5Context != null && h5Context.createPage() != null) {
            return h5Context.createPage().getWebView();
        }
        return null;
    }

    /**
     * The mask is FLAG_FULLSCREEN, so only that bit changes. true passes 0 and clears fullscreen;
     * false sets it.
     */
    private void setStatusBarVisibility(boolean visible) {
        if (h5BridgeContext == null) return;
        Activity activity = h5BridgeContext.getContext();
        if (activity == null) return;
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Returns true only when the message starts with the bridge prefix, decodes to a non-empty
     * string and parses into an H5Event that is then dispatched. Every other case returns false so
     * the prompt falls through to default handling.
     */
    public boolean dispatchBridgeEvent(String message) {
        if (!TextUtils.isEmpty(message) && message.startsWith("bridge://h5host.example?message=") && h5BridgeContext != null) {
            String json = null;
            try {
                // The whole message is decoded, prefix included, and the prefix is stripped
                // afterwards. For example, prefix + "%7B%22a%22%3A1%7D" decodes to prefix +
                // {"a":1}, and the replace leaves {"a":1}. A decoding failure returns false.
                json = URLDecoder.decode(message, "UTF-8");
            } catch (Throwable t) {
                return false;
            }
            if (TextUtils.isEmpty(json)) return false;
            json = json.replace("bridge://h5host.example?message=", "");
            H5Event h5Event = H5Event.toH5Event(json);
            if (h5Event == null) return false;
            h5BridgeContext.dispatchEvent(h5Event);
            return true;
        }
        return false;
    }


    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        // Falls back to the bundled default_video_poster drawable when WebView supplies no poster.
        if (super.getDefaultVideoPoster() == null) {
            Bitmap myLogo = BitmapFactory.decodeResource(h5BridgeContext.getContext().getResources(), R.drawable.default_video_poster);
            return myLogo;
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public void onHideCustomView() {
        View view = getH5View();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Emptying the container matters because onShowCustomView refuses a new view while the
        // container still has a child.
        FrameLayout container = getCustomContainer();
        if (container != null) {
            container.setVisibility(View.GONE);
            container.removeAllViews();
        }
        WebView webView = getH5WebView();
        if (webView != null) {
            // Clearing focus and then requesting it again hands input focus back to the web view
            // after the player is gone.
            webView.clearFocus();
            webView.requestFocus();
        }
        setStatusBarVisibility(true);
        H5LogUtil.INSTANCE.logInfo("onHideCustomView:");
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        H5LogUtil.INSTANCE.logInfo("onJsAlert:");
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        H5LogUtil.INSTANCE.logInfo("onJsConfirm:");
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        H5LogUtil.INSTANCE.logInfoWithTag("YppWebChromeClient",
                "onJsPrompt:\nurl:" + url +
                        "\nmessage:" + message +
                        "\ndefault:" + defaultValue);
        // A handled bridge message confirms with "trigger", so the page's prompt() call returns
        // that string and no dialog appears.
        if (dispatchBridgeEvent(message)) {
            result.confirm("trigger");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        H5LogUtil.INSTANCE.logInfo("onProgressChanged:" + newProgress);
        h5progressEvent.reset();
        h5progressEvent.action = "update_progress";
        h5progressEvent.addParam("progress", newProgress);
        h5BridgeContext.dispatchEvent(h5progressEvent);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        h5TitleEvent.reset();
        h5TitleEvent.action = "update_title";
        h5TitleEvent.addParam("title", title);
        h5BridgeContext.dispatchEvent(h5TitleEvent);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        FrameLayout container = getCustomContainer();
        if (container != null) {
            // Only one custom view at a time: a second request is refused at once by reporting it
            // as hidden.
            if (container.getChildCount() > 0) {
                callback.onCustomViewHidden();
                return;
            }
            // If the container is missing, the player view is never attached, yet the H5 view and
            // the status bar are still hidden below.
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
        }
        View h5View = getH5View();
        if (h5View != null) {
            h5View.setVisibility(View.GONE);
        }
        setStatusBarVisibility(false);
        H5LogUtil.INSTANCE.logInfo("onShowCustomView:");
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is passed as the event param. Because true is returned, WebView waits for
        // whoever handles "file_choose_MORE" to invoke it.
        H5Event select_jpgEvent = new H5Event("file_choose_MORE");
        select_jpgEvent.addParam("choose_file", filePathCallback);
        h5BridgeContext.dispatchEvent(select_jpgEvent);
        return true;
    }

    /**
     * These three openFileChooser overloads do not override WebChromeClient methods. Each
     * dispatches "file_choose_one" with the single-Uri callback and ignores acceptType and
     * capture.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        H5Event jpgEvent = new H5Event("file_choose_one");
        jpgEvent.addParam("choose_file", uploadMsg);
        h5BridgeContext.dispatchEvent(jpgEvent);

    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        H5Event jpgEvent = new H5Event("file_choose_one");
        jpgEvent.addParam("choose_file", uploadMsg);
        h5BridgeContext.dispatchEvent(jpgEvent);


    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        H5Event jpgEvent = new H5Event("file_choose_one");
        jpgEvent.addParam("choose_file", uploadMsg);

        h5BridgeContext.dispatchEvent(jpgEvent);


    }

}
