/*
 * A WebViewClient that overrides only the SSL error callback and leaves every other callback to
 * the base class.
 */
package com.bx.core.utils;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BXWebViewClient extends WebViewClient {

    // 不调用 proceed，证书错误的页面不会继续加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

}
