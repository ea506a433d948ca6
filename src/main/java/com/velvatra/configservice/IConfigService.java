package com.velvatra.configservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's remote configuration; its implementation is an ARouter provider.
 */
public interface IConfigService extends IProvider {

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void refresh();

    /** Every key of the config with its value; empty while no config is loaded. */
    java.util.Map<String, Object> getAllConfig();
}
