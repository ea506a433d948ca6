package com.app.imagemonitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Watches the images the app loads for ones far larger than the view that shows them. It is on
 * once the config service hands it a report rule; the rule's "ratio" is how many times the view's
 * pixel count an image may have before it is reported (2 when the rule names none).
 */
public final class ImageMonitor {

    private static volatile boolean enabled;
    private static volatile float ratio = 2f;

    private ImageMonitor() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static float getRatio() {
        return ratio;
    }

    /** The rule as JSON; an empty or unreadable rule turns the monitor off. */
    public static void setReportRule(String rule) {
        JSONObject json = null;
        try {
            json = rule == null || rule.isEmpty() ? null : JSON.parseObject(rule);
        } catch (RuntimeException e) {
            json = null;
        }
        enabled = json != null && json.getBooleanValue("enable");
        Float r = json == null ? null : json.getFloat("ratio");
        ratio = r == null || r <= 0 ? 2f : r;
    }
}
