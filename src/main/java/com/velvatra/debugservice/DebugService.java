/*
 * Keeps a single instance made on first use, whose constructor asks ARouter once for an
 * IDebugService. Each method forwards to that delegate. When no delegate was found, the methods
 * fall back to fixed answers: debug and mock are off, isProd is true, the mock URL is "", and void
 * calls do nothing. Extra methods such as isTestEnv or isUatEnv only repeat isDev2 or isUat.
 */
package com.velvatra.debugservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * Forwards to the IDebugService that ARouter resolves; without one, debug is off and the
 * environment is production.
 */
public class DebugService implements IDebugService {

    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DebugService instance;

    /**
     * Looked up only once; if no provider exists at that moment, it stays null for the singleton's
     * life.
     */
    private final IDebugService delegate;

    private DebugService() {
        delegate = ARouter.getInstance().navigation(IDebugService.class);
    }

    public static DebugService getInstance() {
        if (instance == null) {
            synchronized (DebugService.class) {
                if (instance == null) {
                    instance = new DebugService();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing, because the delegate is already resolved in the constructor.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    public boolean isDebug() {
        return isEnabled();
    }

    @Override
    public boolean isProd() {
        // Unlike the other checks, a missing delegate counts as production here.
        return delegate == null || delegate.isProd();
    }

    @Override
    public boolean isDev2() {
        return delegate != null && delegate.isDev2();
    }

    /**
     * This method and the next three all answer with isDev2.
     */
    public boolean isTestEnv() {
        return isDev2();
    }

    public boolean useTestServer() {
        return isDev2();
    }

    public boolean isTestEnvironment() {
        return isDev2();
    }

    public boolean isDevEnv() {
        return isDev2();
    }

    @Override
    public boolean isUat() {
        return delegate != null && delegate.isUat();
    }

    public boolean isUatEnv() {
        return isUat();
    }

    public boolean isUatEnvironment() {
        return isUat();
    }

    /** The pre-release (online test) environment. */
    public boolean isPreEnvironment() {
        return isUat();
    }

    @Override
    public void enableDebugMode(Activity activity) {
        if (delegate != null) {
            delegate.enableDebugMode(activity);
        }
    }

    @Override
    public String getMockUrl() {
        // Returns "" rather than null when there is no delegate.
        return delegate == null ? "" : delegate.getMockUrl();
    }

    @Override
    public void setRequestParams(Map<String, Object> params) {
        if (delegate != null) {
            delegate.setRequestParams(params);
        }
    }

    @Override
    public void openDebugMenu() {
        if (delegate != null) {
            delegate.openDebugMenu();
        }
    }

    @Override
    public void disableDebug() {
        if (delegate != null) {
            delegate.disableDebug();
        }
    }

    @Override
    public boolean isMockEnabled() {
        return delegate != null && delegate.isMockEnabled();
    }
}
