package com.velvatra.yppanalytic.sdk.function;

import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.CacheTransferManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the records the uploaders hand in, stamps them with the app's settings and saves them to
 * the cache ({@link CacheTransferManager}), which uploads them in batches to the server's
 * {@code /burying-point/collect}: at once for an immediate record.
 */
public class AnalyticProvider {
    private static final AnalyticProvider INSTANCE = new AnalyticProvider();

    public static AnalyticProvider getInstance() {
        return INSTANCE;
    }

    public void track(AnalyticBean bean, boolean immediately) {
        if (bean == null) {
            return;
        }
        YppAnalyticManager.Builder config = YppAnalyticManager.config;
        if (config != null) {
            bean.app_id = config.appId;
            bean.app_version = config.appVersion;
            bean.channel = config.channel;
            bean.user_id = config.userId;
            bean.session_id = config.sessionId;
            bean.os = config.platform;
        }
        CacheTransferManager.getInstance().getListener().save(bean, immediately);
    }

    /** A raw parameter map becomes one record; its "elementId" and "pageId" name the event. */
    public void trackMap(Map<String, String> map, boolean immediately) {
        if (map == null) {
            return;
        }
        AnalyticBean bean = new AnalyticBean();
        bean.event = map.get("elementId");
        bean.page = map.get("pageId");
        bean.refer_page = map.get("arg1");
        bean.properties = new HashMap<>(map);
        bean.local_timestamp = System.currentTimeMillis();
        track(bean, immediately);
    }
}
