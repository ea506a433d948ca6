/*
 * getInstance builds one shared instance with double-checked locking on the volatile field, and
 * the constructor asks ARouter once for the provider. Every method forwards to that provider.
 * Without one, reads return the caller's default or an empty map, and refresh does nothing.
 */
package com.velvatra.configservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Forwards to the IConfigService that ARouter resolves; without one, every key answers its
 * default.
 */
public class ConfigService implements IConfigService {

    private static volatile ConfigService instance;

    private final IConfigService delegate;

    private ConfigService() {
        // Resolved only once, so a provider that is absent at the first getInstance call stays
        // absent for the process.
        delegate = ARouter.getInstance().navigation(IConfigService.class);
    }

    public static ConfigService getInstance() {
        if (instance == null) {
            synchronized (ConfigService.class) {
                if (instance == null) {
                    instance = new ConfigService();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing, since the delegate is resolved in the constructor instead.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getString(String key, String defaultValue) {
        return delegate == null ? defaultValue : delegate.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return delegate == null ? defaultValue : delegate.getInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return delegate == null ? defaultValue : delegate.getBoolean(key, defaultValue);
    }

    @Override
    public void refresh() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    @Override
    public java.util.Map<String, Object> getAllConfig() {
        // A new empty map on each call, so callers may change it.
        return delegate == null ? new java.util.HashMap<>() : delegate.getAllConfig();
    }

    /** Called once a new config is stored; nothing in the app listens for it. */
    public void notifyConfigChanged() {
    }
}
