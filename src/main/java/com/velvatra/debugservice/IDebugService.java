package com.velvatra.debugservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * The debug tools (API environment, mock server, request list, floating menu); its
 * implementation is an ARouter provider.
 */
public interface IDebugService extends IProvider {

    boolean isEnabled();

    boolean isProd();

    boolean isDev2();

    boolean isUat();

    void enableDebugMode(Activity activity);

    String getMockUrl();

    void setRequestParams(Map<String, Object> params);

    void openDebugMenu();

    void disableDebug();

    boolean isMockEnabled();
}
